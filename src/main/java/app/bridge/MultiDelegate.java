package app.bridge;

import B2.Q_2;
import B2.T_2;
import B2.V_2;
import B2.W_2;
import B2.h0_2;

import E.E_2;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import holders.KindHolder;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.core.Logger2;
import core.RegionEvents;
import app.notification.NotificationAction;
import app.notification.NotificationMessage;
import app.push.PushHandler;
import app.push2.ConnectionManager;
import app.push2.ListCallback;
import app.push2.ListReceiver;
import app.util.AppUtils;

import com.example.starvegas.MainActivity;
import com.google.crypto.tink.shaded.protobuf.v_2;

import e3.r_2;

import i.H_2;

import ie.imobile.extremepush.ui.OnclickPushActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import n.I0_2;
import n.n1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.B_2;
import q.u_2;

import q0.G;
import q0.f0_2;

public final class MultiDelegate implements Y.h_2, e3.m_2, I0_2, m.j, n.m_2, Observer, f0_2, ListCallback {
    public static MultiDelegate sharedInstance;
    public final int kind;
    public Object target;

    public MultiDelegate(int kind) {
        this.kind = kind;
    }

    public MultiDelegate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public MultiDelegate() {
        kind = 15;
        target = new Object();
        new Handler(Looper.getMainLooper(), new n2.e_2(0, this));
    }

    public MultiDelegate(EditText text) {
        kind = 7;
        target = new Z0.c_2(text);
    }

    public MultiDelegate(FragmentActivity activity, Executor executor, V3.b_2 authCallback) {
        kind = 17;
        if (activity == null) throw new IllegalArgumentException("FragmentActivity must not be null.");
        if (executor == null) throw new IllegalArgumentException("Executor must not be null.");
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        u_2 vm = (u_2) new Z0.m_2(activity).H(u_2.class);
        target = fragmentManager;
        vm.d = executor;
        vm.e = authCallback;
    }

    public static MultiDelegate createKeyWithPrefix(String keyName, byte[] keyBytes) {
        v_2 builder = Q_2.t();
        builder.c();
        Q_2.m((Q_2) builder.n, keyName);

        com.google.crypto.tink.shaded.protobuf.h_2 keyValue =
                com.google.crypto.tink.shaded.protobuf.i_2.h(keyBytes, 0, keyBytes.length);
        builder.c();
        Q_2.n((Q_2) builder.n, keyValue);

        int prefix = x.h_2.d(1);
        h0_2 variant;
        if (prefix != 0) {
            variant = prefix != 1 ? prefix != 2 ? prefix != 3 ? null : h0_2.CRUNCHY
                    : h0_2.RAW
                    : h0_2.LEGACY;
            if (variant == null) {
                throw new IllegalArgumentException("Unknown output prefix type");
            }
        } else {
            variant = h0_2.TINK;
        }

        builder.c();
        Q_2.o((Q_2) builder.n, variant);
        return new MultiDelegate(21, (Q_2) builder.a());
    }

    // True for the digits 0-9, '#' and '*'.
    public static boolean isDialableChar(int c) {
        return 48 <= c && c <= 57 || c == 35 || c == 42;
    }

    public static int nextNonZeroInt() {
        SecureRandom rand = new SecureRandom();
        byte[] buffer = new byte[4];
        int result = 0;
        while (result == 0) {
            rand.nextBytes(buffer);
            result = ((buffer[0] & 0x7f) << 24)
                    | ((buffer[1] & 255) << 16) | ((buffer[2] & 255) << 8) | (buffer[3] & 255);
        }
        return result;
    }

    @Override // Y.h_2
    public Object a(n4.p_2 eventSink, h4.h_2 fragment) {
        c0.c_2 bridge = new c0.c_2(eventSink, null);
        return ((Y.h_2) target).a(bridge, fragment);
    }

    public void startBiometricAuth(io.flutter.plugin.platform.f_2 promptInfo) {
        if (promptInfo == null) {
            throw new IllegalArgumentException("PromptInfo cannot be null.");
        }

        FragmentManager fragmentManager = (FragmentManager) target;
        if (fragmentManager == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
            return;
        } else if (fragmentManager.isStateSaved()) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
            return;
        }

        FragmentManager fragmentManager2 = (FragmentManager) target;
        q.n_2 fragment = (q.n_2) fragmentManager2.findFragmentByTag("androidx.biometric.BiometricFragment");

        if (fragment == null) {
            fragment = new q.n_2();
            androidx.fragment.app.BackStackRecord fragmentTransaction = new androidx.fragment.app.BackStackRecord(fragmentManager2);
            int containerViewId = 0;
            fragmentTransaction.doAddOp(containerViewId, fragment, "androidx.biometric.BiometricFragment", 1);
            fragmentTransaction.commitInternal(true, true);
            fragmentManager2.execPendingActions(true);
            fragmentManager2.executePendingTransactions();
        }

        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
            return;
        }

        u_2 viewModel = fragment.j0;
        viewModel.f = promptInfo;

        int authenticators = promptInfo.b;
        if (authenticators == 0) authenticators = 255;

        if (Build.VERSION.SDK_INT < 30 && authenticators == 15) {
            viewModel.g = H1.a_2.g();
        } else {
            viewModel.g = null;
        }

        if (fragment.Q()) {
            fragment.j0.k = fragment.getString(2131820610);
        } else {
            fragment.j0.k = null;
        }

        if (fragment.Q() && new Z0.m_2(new H1.b_2(activity)).y(255) != 0) {
            fragment.j0.n = true;
            fragment.S();
            return;
        }

        if (fragment.j0.p) {
            fragment.i0.postDelayed(new q.m_2(fragment), 600L);
            return;
        }
        fragment.X();
    }

    @Override
    public void onResult(List list) {
        ((ListReceiver) target).deliver(list);
    }

    @Override // m.j
    public boolean d(m.l_2 menu, MenuItem menuItem) {
        n.m_2 menuHost = ((ActionMenuView) target).mOnMenuItemClickListener;
        if (menuHost != null) {
            Toolbar toolbar = (Toolbar) ((MultiDelegate) menuHost).target;
            boolean handled;
            if (toolbar.mMenuHostHelper.onMenuItemSelected()) {
                handled = true;
            } else {
                n1 menuInvoke = toolbar.mOnMenuItemClickListener;
                handled = menuInvoke != null ? ((H_2) menuInvoke).a.b.m.onMenuItemSelected(0, menuItem) : false;
            }
            if (handled) {
                return true;
            }
        }
        return false;
    }

    public synchronized KindHolder getKeysetHandle() throws GeneralSecurityException {
        W_2 keyset = (W_2) ((T_2) target).a();
        if (keyset.p() <= 0) {
            throw new GeneralSecurityException("empty keyset");
        }
        return new KindHolder(23, keyset);
    }

    @Override // n.I0_2
    public void g(m.l_2 menu, m.n_2 selectedItem) {
        m.f_2 popup = (m.f_2) target;
        m.e_2 none = null;
        popup.r.removeCallbacksAndMessages(null);
        ArrayList menus = popup.t;
        // Find the menu that issued the event.
        int index = -1;
        int i_2 = (0);
        int count = (menus.size());
        while (i_2 < count) {
            if (menu == ((m.e_2) menus.get(i_2)).b) {
                index = i_2;
                break;
            }
            i_2++;
        }

        if (index == -1) return;
        int nextIndex = index + 1;
        m.e_2 item = nextIndex < menus.size() ? (m.e_2) menus.get(nextIndex) : none;
        // Post the selection after a short delay, tokened by the menu.
        c5.g_2 runnable = new c5.g_2(this, item, selectedItem, menu);
        popup.r.postAtTime(runnable, menu, SystemClock.uptimeMillis() + 200L);
    }

    @Override // Y.h_2
    public A4.g_2 getData() {
        return ((Y.h_2) target).getData();
    }

    @Override // q0.f0_2
    public View h(int index) {
        return ((G) target).u(index);
    }

    @Override // q0.f0_2
    public int i() {
        G recyclerView = (G) target;
        return recyclerView.n - recyclerView.B();
    }

    public Intent handlePushClick(OnclickPushActivity context, Intent intent) {
        NotificationMessage notificationMessage = (NotificationMessage) intent.getExtras().getParcelable("ie.imobile.extremepush.GCMIntenService.extras_push_message");
        if (notificationMessage != null) {
            String newDownloadingThreadNumber;
            if (intent.hasExtra("carouselButton")) {
                if (intent.getStringExtra("carouselButton").equalsIgnoreCase("leftButton")) {
                    if (RegionEvents.carouselIndices.get(notificationMessage.messageId) == null) {
                        RegionEvents.carouselIndices.put(notificationMessage.messageId, 0);
                    }
                    RegionEvents.carouselIndices.put(notificationMessage.messageId,
                            ((Integer) RegionEvents.carouselIndices.get(notificationMessage.messageId)) - 1);
                    RegionEvents.setCarouselDeeplink(notificationMessage);
                    RegionEvents.buildNotification(context.getApplicationContext(), notificationMessage, true);
                    return null;
                }
                if (RegionEvents.carouselIndices.get(notificationMessage.messageId) == null) {
                    RegionEvents.carouselIndices.put(notificationMessage.messageId, 0);
                }
                RegionEvents.carouselIndices.put(notificationMessage.messageId,
                        ((Integer) RegionEvents.carouselIndices.get(notificationMessage.messageId)) + 1);
                RegionEvents.setCarouselDeeplink(notificationMessage);
                RegionEvents.buildNotification(context.getApplicationContext(), notificationMessage, true);
                return null;
            }
            String pushHitId = null;
            if (intent.hasExtra("ie.imobile.extremepush.GCMIntenService.extras_push_clicked")) {
                pushHitId = intent.getStringExtra("ie.imobile.extremepush.GCMIntenService.extras_push_clicked");
            } else {
                pushHitId = notificationMessage.messageId;
            }
            if (pushHitId.equalsIgnoreCase(notificationMessage.messageId)) {
                String packageName = context.getApplicationContext().getPackageName();
                String notificationSettingsPackageName = AppUtils.getString(context, "main_activity", null);
                if (!TextUtils.isEmpty(AppUtils.getString(context, "SHARED_NOTIFICATION_ACTIVITY", null))) {
                    notificationSettingsPackageName = AppUtils.getString(context, "SHARED_NOTIFICATION_ACTIVITY", null);
                }
                if (notificationMessage.data.containsKey("notifyintent")) {
                    newDownloadingThreadNumber = (String) notificationMessage.data.get("notifyintent");
                    if (!TextUtils.isEmpty(newDownloadingThreadNumber)) {
                        try {
                            Class.forName(newDownloadingThreadNumber);
                            notificationSettingsPackageName = newDownloadingThreadNumber;
                        } catch (ClassNotFoundException e) {
                            Logger2.logDebug("p", "Activity class not found: " + newDownloadingThreadNumber);
                        }
                    }
                }
                if (!TextUtils.isEmpty(notificationSettingsPackageName)) {
                    Set<String> mWhitelistActivity = null;
                    try {
                        String fallBackActivity;

                        if (AppUtils.isValidContext(context)) {
                            mWhitelistActivity = ((app.prefs.PushPreferences) AppUtils.getPreferences(context)).getStringSet("shared_notification_whitelist", null);
                        }
                        fallBackActivity = AppUtils.getString(context, "shared_notification_default_activity", null);
                        if (!(mWhitelistActivity == null || mWhitelistActivity.size() <= 0 || mWhitelistActivity.contains(notificationSettingsPackageName) || TextUtils.isEmpty(fallBackActivity))) {
                            notificationSettingsPackageName = fallBackActivity;
                        }
                    } catch (Exception e2) {
                        Logger2.logException("p", e2);
                    }
                    this.target = new Intent();
                    ((Intent) this.target).putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message", notificationMessage);
                    ((Intent) this.target).putExtra("ie.imobile.extremepush.extras_from_notification", true);
                    ((Intent) this.target).setClassName(packageName, notificationSettingsPackageName);
                    ((Intent) this.target).setFlags(536870912);
                    ((Intent) this.target).setAction("open activity" + notificationMessage.messageId);
                    AppUtils.storedIntent = (Intent) this.target;
                    return (Intent) this.target;
                }
                return null;
            }
            ArrayList<NotificationAction> actions = notificationMessage.actions;
            if (actions != null) {
                for (int i = 0; i < actions.size(); i++) {
                    if (((NotificationAction) actions.get(i)).actionId.equalsIgnoreCase(pushHitId)) {
                        Integer clickFlag = 1;
                        // Dismiss the notification when the action asks for it.
                        E_2 je2 = new E_2(context);
                        int messageIdInt = Integer.valueOf(notificationMessage.messageId);
                        if (((NotificationAction) actions.get(i)).dismiss.equals("1")) {
                            je2.b.cancel(null, messageIdInt);
                        }
                        Integer ignoreRetry;
                        Intent viewIntent;
                        if (((NotificationAction) actions.get(i)).url.equals("null") || ((NotificationAction) actions.get(i)).mode.equals("foreground")) {
                            ignoreRetry = null;
                            viewIntent = null;
                        } else {
                            Logger2.logDebug("p", "type = url");
                            viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(URLDecoder.decode(URLDecoder.decode(((NotificationAction) actions.get(i)).url))));
                            viewIntent.addFlags(268435456);
                            ignoreRetry = 1;
                            clickFlag = null;
                        }
                        if (!((NotificationAction) actions.get(i)).deeplink.equals("null")) {
                            Logger2.logDebug("p", "type = deeplink");
                            PushHandler pushHandler = PushHandler.instance;
                            String deeplink = ((NotificationAction) actions.get(i)).deeplink;
                            if (pushHandler.app != null) {
                                Handler mainHandler = MainActivity.mainHandler;
                                if (deeplink != null && !v4.h_2.T(deeplink)) {
                                    MainActivity.mainHandler.post(new app.dispatch.DispatchTask(12, deeplink));
                                }
                            }
                            ignoreRetry = 1;
                            clickFlag = null;
                        } else if (((NotificationAction) actions.get(i)).intent != null) {
                            Intent shareAction;
                            try {
                                JSONArray jSONArray;
                                JSONObject intentObject = ((NotificationAction) actions.get(i)).intent;
                                shareAction = new Intent(intentObject.getString("action"));
                                JSONObject jsonObj;
                                if (intentObject.has("data")) {
                                    shareAction.setData(Uri.parse(intentObject.getString("data")));
                                }
                                if (intentObject.has("extraLong")) {
                                    jSONArray = intentObject.getJSONArray("extraLong");
                                    for (int j = 0; j < jSONArray.length(); j++) {
                                        jsonObj = (JSONObject) jSONArray.get(j);
                                        Iterator<String> iter = jsonObj.keys();
                                        while (iter.hasNext()) {
                                            final String key = iter.next();
                                            shareAction.putExtra(key, jsonObj.getLong(key));
                                        }
                                    }
                                }
                                if (intentObject.has("extraString")) {
                                    jSONArray = intentObject.getJSONArray("extraString");
                                    for (int j = 0; j < jSONArray.length(); j++) {
                                        jsonObj = (JSONObject) jSONArray.get(j);
                                        Iterator<String> iter = jsonObj.keys();
                                        while (iter.hasNext()) {
                                            final String key = iter.next();
                                            shareAction.putExtra(key, jsonObj.getString(key));
                                        }
                                    }
                                }
                                if (intentObject.has("type")) {
                                    shareAction.setType(intentObject.getString("type"));
                                }
                                shareAction.addFlags(268435456);
                                if (intentObject.getString("action").equals("android.intent.action.SEND")) {
                                    shareAction = Intent.createChooser(shareAction, "Share Url");
                                    shareAction.addFlags(268435456);
                                    context.startActivity(shareAction);
                                } else {
                                    context.startActivity(shareAction);
                                }
                            } catch (JSONException e4) {
                                Logger2.logError("p", e4.getMessage());
                            }
                        }
                        if (((NotificationAction) actions.get(i)).mode.equals("foreground")) {
                            String packageName2 = context.getApplicationContext().getPackageName();
                            String notificationSettingsPackageName2 = AppUtils.getString(context, "main_activity", null);
                            if (!TextUtils.isEmpty(AppUtils.getString(context, "SHARED_NOTIFICATION_ACTIVITY", null))) {
                                notificationSettingsPackageName2 = AppUtils.getString(context, "SHARED_NOTIFICATION_ACTIVITY", null);
                            }
                            if (!URLDecoder.decode(URLDecoder.decode(((NotificationAction) actions.get(i)).url)).equals("null")) {
                                notificationMessage.url = URLDecoder.decode(URLDecoder.decode(((NotificationAction) actions.get(i)).url));
                            }
                            notificationMessage.deeplink = ((NotificationAction) actions.get(i)).deeplink;
                            if (notificationMessage.data.containsKey("notifyintent")) {
                                newDownloadingThreadNumber = (String) notificationMessage.data.get("notifyintent");
                                if (!TextUtils.isEmpty(newDownloadingThreadNumber)) {
                                    try {
                                        Class.forName(newDownloadingThreadNumber);
                                        notificationSettingsPackageName2 = newDownloadingThreadNumber;
                                    } catch (ClassNotFoundException e3) {
                                        Logger2.logDebug("p", "Activity class not found: " + newDownloadingThreadNumber);
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(notificationSettingsPackageName2)) {
                                this.target = new Intent();
                                ((Intent) this.target).putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_clicked", pushHitId);
                                ((Intent) this.target).putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message", notificationMessage);
                                ((Intent) this.target).putExtra("ie.imobile.extremepush.extras_from_notification", true);
                                ((Intent) this.target).setClassName(packageName2, notificationSettingsPackageName2);
                                ((Intent) this.target).setFlags(536870912);
                                ((Intent) this.target).setAction("open activity" + notificationMessage.messageId);
                                AppUtils.storedIntent = (Intent) this.target;
                                return (Intent) this.target;
                            }
                            ignoreRetry = 1;
                            clickFlag = null;
                        }
                        if (clickFlag != null && clickFlag.intValue() == 1) {
                            pushHitId = null;
                        }
                        ConnectionManager.getInstance().enqueueActionHit(context, notificationMessage.messageId, pushHitId, ignoreRetry, clickFlag, TextUtils.equals(notificationMessage.type, "inbox"));
                        PushHandler pushHandler = PushHandler.instance;
                        if (viewIntent != null) {
                            context.startActivity(viewIntent);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override // q0.f0_2
    public int k() {
        return ((G) target).A();
    }

    @Override // n.I0_2
    public void l(m.l_2 menu, m.n_2 selectedItem) {
        ((m.f_2) target).r.removeCallbacksAndMessages(menu);
    }

    @Override // q0.f0_2
    public int m(View v) {
        // Right edge including decoration insets and margin.
        ViewGroup.MarginLayoutParams vlp = (q0.H_2) v.getLayoutParams();
        G recyclerView = (G) this.target;
        recyclerView.getClass();
        return v.getRight() + ((q0.H_2) v.getLayoutParams()).b.right + vlp.rightMargin;
    }

    @Override // q0.f0_2
    public int n(View v) {
        // Left edge including decoration insets and margin.
        ViewGroup.MarginLayoutParams vlp = (q0.H_2) v.getLayoutParams();
        G recyclerView = (G) this.target;
        recyclerView.getClass();
        return v.getLeft() - ((q0.H_2) v.getLayoutParams()).b.left - vlp.leftMargin;
    }

    @Override // e3.m_2
    public Object o() {
        switch (this.kind) {
            case 3:
                Class type = (Class) this.target;
                try {
                    return r_2.a.a(type);
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
            case 4:
                Type type2 = (Type) this.target;
                if (!(type2 instanceof ParameterizedType)) {
                    throw new c3.p_2("Invalid EnumSet type: " + type2.toString());
                }
                Type elementType = ((ParameterizedType) type2).getActualTypeArguments()[0];
                if (!(elementType instanceof Class)) {
                    throw new c3.p_2("Invalid EnumSet type: " + type2.toString());
                }
                return EnumSet.noneOf((Class) elementType);
            default:
                throw new c3.p_2((String) this.target);
        }
    }

    @Override // m.j
    public void q(m.l_2 l) {
        m.j callback = ((ActionMenuView) target).mMenuBuilderCallback;
        if (callback != null) {
            callback.q(l);
        }
    }

    public synchronized boolean list(int keyId) {
        for (Object keyInfo : Collections.unmodifiableList(((W_2) ((T_2) target).n).q())) {
            if (((V_2) keyInfo).r() == keyId) return true;
        }
        return false;
    }

    public V_2 createKey(Q_2 keyTemplate) throws GeneralSecurityException {
        synchronized (this) {
            // Create a new key according to the given key template.
            B2.N_2 keyData = u2.k_2.d(keyTemplate);
            int keyId;
            synchronized (this) {
                keyId = nextNonZeroInt();
                while (list(keyId)) {
                    keyId = nextNonZeroInt();
                }
            }
            h0_2 outputPrefixType = keyTemplate.q();
            if (outputPrefixType == h0_2.UNKNOWN_PREFIX) {
                outputPrefixType = h0_2.TINK;
            }
            v_2 keyBuilder = V_2.v();
            keyBuilder.c();
            V_2.m((V_2) keyBuilder.n, keyData);
            keyBuilder.c();
            V_2.p((V_2) keyBuilder.n, keyId);
            keyBuilder.c();
            V_2.o((V_2) keyBuilder.n);
            keyBuilder.c();
            V_2.n((V_2) keyBuilder.n, outputPrefixType);
            return (V_2) keyBuilder.a();
        }
    }

    public void parseSegments(ArrayList out, int i_2, int end) {
        e5.c_2 segments;

        do {
            byte[] data = (byte[]) target;
            if (data.length - i_2 >= 2) {
                byte i_4 = data[i_2];
                if (i_4 > 0) {
                    byte tag = data[i_2 + 1];
                    int offset = 2;

                    if (i_2 + offset < data.length) {
                        segments = new e5.c_2();
                        segments.d = i_4 + i_2;
                        if (segments.d >= data.length) segments.d = data.length - 1;

                        segments.a = tag;
                        segments.b = i_4;
                        segments.c = i_2 + offset;
                    } else {
                        segments = null;
                    }
                } else {
                    segments = null;
                }
            } else {
                segments = null;
            }

            if (segments != null) {
                i_2 += segments.b + 1;
                out.add(segments);
            }
        } while (segments != null && i_2 < end);
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        CharSequence tempText = (CharSequence) obj;
        B_2 b20 = (B_2) target;
        b20.y0.removeCallbacks(b20.z0);
        TextView textView = b20.E0;
        if (textView != null) {
            textView.setText(tempText);
        }
        b20.y0.postDelayed(b20.z0, 2000L);
    }

    public void beginEditing(int inputTargetId, M3.p_2 configuration) {
        io.flutter.plugin.editing.k_2 k_2Var = (io.flutter.plugin.editing.k_2) target;
        k_2Var.d();
        k_2Var.f = configuration;
        k_2Var.e = new io.flutter.plugin.editing.j(2, inputTargetId);
        k_2Var.h.e(k_2Var);

        Z0.i_2 inputType = configuration.j;
        M3.r_2 configurationRegion =
                (inputType != null) ? (M3.r_2) inputType.c : null;

        k_2Var.h =
                new io.flutter.plugin.editing.f_2(configurationRegion, k_2Var.a);
        k_2Var.e(configuration);
        k_2Var.i = true;

        if (k_2Var.e.a == 3) {
            k_2Var.p = false;
        }

        k_2Var.m = null;
        k_2Var.h.a(k_2Var);
    }

    public void updateEditableRect(double width, double height, double[] transform) {
        io.flutter.plugin.editing.k_2 k_2Var = (io.flutter.plugin.editing.k_2) target;
        k_2Var.getClass();

        // A quadrilateral is used since the transform might contain rotation,
        // we can't just use the first and the third coordinates.
        // Here is the top left coordinate of the rect that is not rotated nor skewed.
        double[] quad = new double[4];
        boolean simpleTransform = transform[3] == 0.0 && transform[7] == 0.0 && transform[15] == 1.0;

        quad[0] = transform[12] / transform[15];
        quad[1] = quad[0];
        quad[2] = transform[13] / transform[15];
        quad[3] = quad[2];

        U1.p_2 post = new U1.p_2(simpleTransform, transform, quad);
        post.a(width, 0.0);
        post.a(width, height);
        post.a(0.0, height);

        float scale = k_2Var.a.getContext().getResources().getDisplayMetrics().density;
        k_2Var.m = new Rect(
                (int) (quad[0] * scale),
                (int) (quad[2] * scale),
                (int) Math.ceil(quad[1] * scale),
                (int) Math.ceil(quad[3] * scale));
    }

    public void updateEditingState(M3.r_2 editingState) {
        io.flutter.plugin.editing.k_2 k_2Var = (io.flutter.plugin.editing.k_2) target;

        View view = (View) k_2Var.a;

        // Restart input when the old composing region differs in length or content from the new one.
        if (!k_2Var.i) {
            M3.r_2 oldEditingState = k_2Var.o;
            if (oldEditingState != null) {
                if (oldEditingState.d >= 0 && oldEditingState.e > oldEditingState.d) {
                    int selectionLength = oldEditingState.e - oldEditingState.d;
                    int newLength = editingState.e - editingState.d;
                    if (selectionLength != newLength) {
                        k_2Var.i = true;
                    } else {
                        // See if the new selection matches the old selection.
                        for (int i = 0; i < selectionLength; ++i) {
                            if (oldEditingState.a.charAt(i + oldEditingState.d) != editingState.a.charAt(i + editingState.d)) {
                                k_2Var.i = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        k_2Var.o = editingState;
        k_2Var.h.f(editingState);
        if (k_2Var.i) {
            k_2Var.b.restartInput(view);
            k_2Var.i = false;
        }
    }
}
