/*
 * Adapts one object to many callback and helper roles. The int kind picks a branch only in
 * construct(); every other method casts the untyped target field to the one type it needs, so
 * calling a method on an instance built for another role throws ClassCastException. The roles
 * include forwarding a DataStore, creating objects for Gson, routing toolbar and cascading-menu
 * events, measuring RecyclerView children, starting biometric prompts, building and extending
 * keysets, parsing length-tagged byte segments, handling push notification taps and driving
 * Flutter text input. handlePushClick also replaces target with the Intent it builds.
 */
package app.bridge;

import keysets.KeyTemplate;
import keysets.KeysetBuilder;
import keysets.KeysetKey;
import keysets.Keyset;
import keysets.OutputPrefixType;

import androidx.core.app.NotificationManagerCompat;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager.Authenticators;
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

import androidx.appcompat.view.menu.CascadingMenuPopup;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricFragment;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.biometric.CryptoObjectUtils;
import androidx.biometric.FingerprintDialogFragment;
import androidx.fragment.app.FragmentActivity;
import holders.KindHolder;
import androidx.fragment.app.FragmentManager;
import androidx.datastore.core.DataStore;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewBoundsCheck;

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
import com.example.starvegas.R;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

import com.google.gson.JsonIOException;
import com.google.gson.internal.UnsafeAllocator;

import datastore.UpdateDataLambda;

import gson.ObjectConstructor;

import menus.SubmenuHoverRunnable;
import menus.ToolbarMenuClicker;


import ie.imobile.extremepush.ui.OnclickPushActivity;

import io.flutter.embedding.engine.systemchannels.TextInputChannel;
import io.flutter.plugin.editing.ListenableEditingState;
import io.flutter.plugin.editing.TextInputPlugin;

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

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.Flow;


import org.altbeacon.beacon.Pdu;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public final class MultiDelegate implements DataStore, ObjectConstructor, MenuItemHoverListener, MenuBuilder.Callback, ActionMenuView.OnMenuItemClickListener, Observer,
        ViewBoundsCheck.Callback, ListCallback {
    public static MultiDelegate sharedInstance;
    /**
     * Read only by construct(), where it picks the branch; all other methods ignore it and depend
     * on the runtime type of target alone.
     */
    public final int kind;
    /**
     * Wrapped object whose type each method assumes. It is not final because handlePushClick
     * overwrites it with the Intent it returns.
     */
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
        new Handler(Looper.getMainLooper(), new snackbar.SnackbarTimeoutCallback(0, this));
    }

    /**
     * Keeps an EmojiEditTextHelper built around the given EditText as target.
     */
    public MultiDelegate(EditText text) {
        kind = 7;
        target = new androidx.emoji2.viewsintegration.EmojiEditTextHelper(text);
    }

    /**
     * Rejects a null activity or executor before touching them. The executor and callback go onto
     * the activity-scoped BiometricViewModel, and only the FragmentManager is kept in target,
     * which startBiometricAuth later casts back.
     */
    public MultiDelegate(FragmentActivity activity, Executor executor, localauth.AuthenticationCallback authCallback) {
        kind = 17;
        if (activity == null) throw new IllegalArgumentException("FragmentActivity must not be null.");
        if (executor == null) throw new IllegalArgumentException("Executor must not be null.");
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        BiometricViewModel viewModel = (BiometricViewModel) new ViewModelProvider(activity).get(BiometricViewModel.class);
        target = fragmentManager;
        viewModel.mClientExecutor = executor;
        viewModel.mClientCallback = authCallback;
    }

    /**
     * Builds a KeyTemplate from a type URL and raw value bytes, then wraps it as kind 21. keyBytes
     * is copied whole into a ByteString, so a null array throws NullPointerException before any
     * prefix is chosen.
     */
    public static MultiDelegate createKeyWithPrefix(String keyName, byte[] keyBytes) {
        GeneratedMessageLite.Builder builder = KeyTemplate.newBuilder();
        // Each setter is preceded by copyOnWrite, so the builder mutates its own instance and
        // never a message already returned by build().
        builder.copyOnWrite();
        KeyTemplate.setTypeUrl((KeyTemplate) builder.instance, keyName);

        com.google.protobuf.ByteString keyValue =
                com.google.protobuf.ByteString.copyFrom(keyBytes, 0, keyBytes.length);
        builder.copyOnWrite();
        KeyTemplate.setValue((KeyTemplate) builder.instance, keyValue);

        // A result of 0 selects TINK, 1 LEGACY, 2 RAW and 3 CRUNCHY. Any other value leaves
        // variant null and throws IllegalArgumentException.
        int prefix = enums.EnumOrdinals.ordinal(1);
        OutputPrefixType variant;
        if (prefix != 0) {
            variant = prefix != 1 ? prefix != 2 ? prefix != 3 ? null : OutputPrefixType.CRUNCHY
                    : OutputPrefixType.RAW
                    : OutputPrefixType.LEGACY;
            if (variant == null) {
                throw new IllegalArgumentException("Unknown output prefix type");
            }
        } else {
            variant = OutputPrefixType.TINK;
        }

        builder.copyOnWrite();
        KeyTemplate.setOutputPrefixType((KeyTemplate) builder.instance, variant);
        return new MultiDelegate(21, (KeyTemplate) builder.build());
    }

    // True for the digits 0-9, '#' and '*'.
    public static boolean isDialableChar(int c) {
        return 48 <= c && c <= 57 || c == 35 || c == 42;
    }

    /**
     * Returns a random positive 31-bit int drawn from SecureRandom. The first byte is masked with
     * 0x7f so the sign bit is always clear. For example, bytes FF 00 00 01 become 0x7F000001,
     * which is 2130706433.
     */
    public static int nextNonZeroInt() {
        SecureRandom rand = new SecureRandom();
        byte[] buffer = new byte[4];
        int result = 0;
        // Zero is rejected and redrawn, so callers can treat 0 as "no id"; createKey relies on
        // this for fresh key ids.
        while (result == 0) {
            rand.nextBytes(buffer);
            result = ((buffer[0] & 0x7f) << 24)
                    | ((buffer[1] & 255) << 16) | ((buffer[2] & 255) << 8) | (buffer[3] & 255);
        }
        return result;
    }

    @Override // DataStore
    public Object updateData(Function2 transform, Continuation continuation) {
        // The Kotlin transform is wrapped in UpdateDataLambda before the call is forwarded, with
        // the same continuation, to the DataStore held in target; getData forwards the same way.
        UpdateDataLambda bridge = new UpdateDataLambda(transform, null);
        return ((DataStore) target).updateData(bridge, continuation);
    }

    /**
     * Shows the biometric prompt through a headless BiometricFragment owned by the FragmentManager
     * stored by the kind-17 constructor. A null PromptInfo throws. A missing manager, saved state
     * or detached activity only logs and returns, so no prompt appears and the client callback is
     * not called.
     */
    public void startBiometricAuth(BiometricPrompt.PromptInfo promptInfo) {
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

        // An existing fragment with this tag is reused, so repeated calls never stack a second
        // BiometricFragment.
        BiometricFragment fragment = (BiometricFragment) fragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment");

        if (fragment == null) {
            fragment = new BiometricFragment();
            androidx.fragment.app.BackStackRecord fragmentTransaction = new androidx.fragment.app.BackStackRecord(fragmentManager);
            int containerViewId = 0;
            fragmentTransaction.doAddOp(containerViewId, fragment, "androidx.biometric.BiometricFragment", 1);
            // The transaction is committed and pending actions run synchronously, so the new
            // fragment is attached and getActivity below sees its host right away.
            fragmentTransaction.commitInternal(true, true);
            fragmentManager.execPendingActions(true);
            fragmentManager.executePendingTransactions();
        }

        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
            return;
        }

        BiometricViewModel viewModel = fragment.mViewModel;
        viewModel.mPromptInfo = promptInfo;

        // An unset mask (0) is treated as BIOMETRIC_WEAK for the checks below.
        int authenticators = promptInfo.mAllowedAuthenticators;
        if (authenticators == 0) authenticators = Authenticators.BIOMETRIC_WEAK;

        // Below API 30, a request for exactly BIOMETRIC_STRONG gets a placeholder crypto object
        // from CryptoObjectUtils. Every other case clears the field, so a value left by an earlier
        // call on the reused fragment never carries over.
        if (Build.VERSION.SDK_INT < 30 && authenticators == Authenticators.BIOMETRIC_STRONG) {
            viewModel.mCryptoObject = CryptoObjectUtils.createFakeCryptoObject();
        } else {
            viewModel.mCryptoObject = null;
        }

        // The negative-button text override is set when the fragment manages the device-credential
        // button and cleared otherwise, again so stale state from a previous prompt cannot leak.
        if (fragment.isManagingDeviceCredentialButton()) {
            fragment.mViewModel.mNegativeButtonTextOverride = fragment.getString(R.string.biometric_prompt_text);
        } else {
            fragment.mViewModel.mNegativeButtonTextOverride = null;
        }

        // When the fragment manages the device-credential button but
        // canAuthenticate(BIOMETRIC_WEAK) reports anything other than 0, the biometric prompt is
        // skipped. The credential confirmation activity opens directly, with mIsAwaitingResult
        // marking that a result is pending.
        if (fragment.isManagingDeviceCredentialButton() && new BiometricManager(new BiometricManager.DefaultInjector(activity)).canAuthenticate(Authenticators.BIOMETRIC_WEAK) != 0) {
            fragment.mViewModel.mIsAwaitingResult = true;
            fragment.launchConfirmCredentialActivity();
            return;
        }

        // A prompt flagged as delayed is posted 600 ms later on the fragment's handler rather than
        // shown now.
        if (fragment.mViewModel.mIsDelayingPrompt) {
            fragment.mHandler.postDelayed(new BiometricFragment.ShowPromptForAuthenticationRunnable(fragment), 600L);
            return;
        }
        fragment.showBiometricPromptForAuthentication();
    }

    /**
     * Passes the list unchanged to the ListReceiver held in target.
     */
    @Override
    public void onResult(List list) {
        ((ListReceiver) target).deliver(list);
    }

    /**
     * Routes a selection from the ActionMenuView in target to its click listener, which must
     * itself be a MultiDelegate wrapping a Toolbar. Returns false when no listener is set.
     */
    @Override // MenuBuilder.Callback
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        ActionMenuView.OnMenuItemClickListener clickListener = ((ActionMenuView) target).mOnMenuItemClickListener;
        if (clickListener != null) {
            Toolbar toolbar = (Toolbar) ((MultiDelegate) clickListener).target;
            boolean handled;
            // The toolbar's menu host helper gets the first chance. Only if it declines does the
            // toolbar's own listener pass the item, with feature id 0, to the window callback
            // reached through its action bar.
            if (toolbar.mMenuHostHelper.onMenuItemSelected()) {
                handled = true;
            } else {
                Toolbar.OnMenuItemClickListener toolbarClickListener = toolbar.mOnMenuItemClickListener;
                handled = toolbarClickListener != null ? ((ToolbarMenuClicker) toolbarClickListener).actionBar.decorToolbar.windowCallback.onMenuItemSelected(0, menuItem) : false;
            }
            if (handled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a Keyset from the KeysetBuilder in target and wraps it as KindHolder kind 23. A
     * keyset with zero keys throws GeneralSecurityException, so a handle always holds at least one
     * key. The method is synchronized with createKey and list on this instance.
     */
    public synchronized KindHolder getKeysetHandle() throws GeneralSecurityException {
        Keyset keyset = (Keyset) ((KeysetBuilder) target).build();
        if (keyset.getKeyCount() <= 0) {
            throw new GeneralSecurityException("empty keyset");
        }
        return new KindHolder(23, keyset);
    }

    /**
     * Schedules the submenu change for a hovered item in the CascadingMenuPopup held in target.
     * Hovering in a menu that is not among the showing menus does nothing beyond cancelling
     * pending work.
     */
    @Override // MenuItemHoverListener
    public void onItemHoverEnter(MenuBuilder menu, MenuItemImpl selectedItem) {
        CascadingMenuPopup popup = (CascadingMenuPopup) target;
        CascadingMenuPopup.CascadingMenuInfo none = null;
        // A null token removes every pending hover runnable, so only the latest hover can take
        // effect.
        popup.mSubMenuHoverHandler.removeCallbacksAndMessages(null);
        ArrayList menus = popup.mShowingMenus;
        // Find the menu that issued the event.
        int index = -1;
        int i = 0;
        int count = menus.size();
        while (i < count) {
            if (menu == ((CascadingMenuPopup.CascadingMenuInfo) menus.get(i)).menu) {
                index = i;
                break;
            }
            i++;
        }

        if (index == -1) return;
        int nextIndex = index + 1;
        // The menu shown after the hovered one, or null when the hovered menu is the last, is
        // handed to the runnable.
        CascadingMenuPopup.CascadingMenuInfo item = nextIndex < menus.size() ? (CascadingMenuPopup.CascadingMenuInfo) menus.get(nextIndex) : none;
        // Post the selection after a short delay, tokened by the menu.
        SubmenuHoverRunnable runnable = new SubmenuHoverRunnable(this, item, selectedItem, menu);
        // The runnable is posted with the menu as its token, 200 ms ahead of uptime.
        // onItemHoverExit can then cancel exactly this menu's work by that token.
        popup.mSubMenuHoverHandler.postAtTime(runnable, menu, SystemClock.uptimeMillis() + 200L);
    }

    @Override // DataStore
    public Flow getData() {
        return ((DataStore) target).getData();
    }

    @Override // ViewBoundsCheck.Callback
    public View getChildAt(int index) {
        return ((RecyclerView.LayoutManager) target).getChildAt(index);
    }

    @Override // ViewBoundsCheck.Callback
    public int getParentEnd() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) target;
        return layoutManager.mWidth - layoutManager.getPaddingRight();
    }

    /**
     * Handles a tap on a push notification or one of its buttons. It returns an Intent for the
     * activity to open after a body tap or a foreground action, and null in every other case. A
     * returned Intent is also stored in target and in AppUtils.storedIntent. Carousel button taps
     * only move the carousel and rebuild the notification.
     */
    public Intent handlePushClick(OnclickPushActivity context, Intent intent) {
        NotificationMessage notificationMessage = (NotificationMessage) intent.getExtras().getParcelable("ie.imobile.extremepush.GCMIntenService.extras_push_message");
        if (notificationMessage != null) {
            String notifyIntentClass;
            // Carousel arrows: "leftButton", in any case, decrements the stored index and every
            // other value increments it. A message without an entry starts at 0, so a first right
            // tap gives 1 and a first left tap gives -1. The deeplink and the notification are
            // then rebuilt, and no activity opens.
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
            // The clicked id comes from the extra when present. Otherwise it equals the message
            // id, which marks a tap on the notification body rather than on an action.
            if (intent.hasExtra("ie.imobile.extremepush.GCMIntenService.extras_push_clicked")) {
                pushHitId = intent.getStringExtra("ie.imobile.extremepush.GCMIntenService.extras_push_clicked");
            } else {
                pushHitId = notificationMessage.messageId;
            }
            if (pushHitId.equalsIgnoreCase(notificationMessage.messageId)) {
                String packageName = context.getApplicationContext().getPackageName();
                // The activity is chosen by precedence: a notifyintent class from the payload that
                // Class.forName can load, then a non-empty SHARED_NOTIFICATION_ACTIVITY, then
                // main_activity. A notifyintent class that cannot be loaded is logged and ignored.
                String activityClassName = AppUtils.getString(context, "main_activity", null);
                if (!TextUtils.isEmpty(AppUtils.getString(context, "SHARED_NOTIFICATION_ACTIVITY", null))) {
                    activityClassName = AppUtils.getString(context, "SHARED_NOTIFICATION_ACTIVITY", null);
                }
                if (notificationMessage.data.containsKey("notifyintent")) {
                    notifyIntentClass = (String) notificationMessage.data.get("notifyintent");
                    if (!TextUtils.isEmpty(notifyIntentClass)) {
                        try {
                            Class.forName(notifyIntentClass);
                            activityClassName = notifyIntentClass;
                        } catch (ClassNotFoundException e) {
                            Logger2.logDebug("p", "Activity class not found: " + notifyIntentClass);
                        }
                    }
                }
                if (!TextUtils.isEmpty(activityClassName)) {
                    Set<String> whitelist = null;
                    try {
                        String fallBackActivity;

                        if (AppUtils.isValidContext(context)) {
                            whitelist = ((app.prefs.PushPreferences) AppUtils.getPreferences(context)).getStringSet("shared_notification_whitelist", null);
                        }
                        fallBackActivity = AppUtils.getString(context, "shared_notification_default_activity", null);
                        // The chosen class is replaced by the fallback only when a non-empty
                        // whitelist exists, does not contain that class, and a non-empty fallback
                        // is configured. Any exception while reading these settings is logged, and
                        // the earlier choice stays.
                        if (!(whitelist == null || whitelist.size() <= 0 || whitelist.contains(activityClassName) || TextUtils.isEmpty(fallBackActivity))) {
                            activityClassName = fallBackActivity;
                        }
                    } catch (Exception e) {
                        Logger2.logException("p", e);
                    }
                    // The action includes the message id, so intents for different messages differ
                    // under Intent.filterEquals. SINGLE_TOP replaces any other flags.
                    this.target = new Intent();
                    ((Intent) this.target).putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message", notificationMessage);
                    ((Intent) this.target).putExtra("ie.imobile.extremepush.extras_from_notification", true);
                    ((Intent) this.target).setClassName(packageName, activityClassName);
                    ((Intent) this.target).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ((Intent) this.target).setAction("open activity" + notificationMessage.messageId);
                    AppUtils.storedIntent = (Intent) this.target;
                    return (Intent) this.target;
                }
                return null;
            }
            // Action buttons: every action whose id matches pushHitId, ignoring case, is
            // processed. The loop does not stop at the first match.
            ArrayList<NotificationAction> actions = notificationMessage.actions;
            if (actions != null) {
                for (int i = 0; i < actions.size(); i++) {
                    if (actions.get(i).actionId.equalsIgnoreCase(pushHitId)) {
                        // clickFlag 1 with ignoreRetry null survives only when the action has no
                        // URL, no deeplink and is not foreground mode. In that case the hit below
                        // is sent with pushHitId cleared.
                        Integer clickFlag = 1;
                        // Dismiss the notification when the action asks for it.
                        NotificationManagerCompat notificationManager = new NotificationManagerCompat(context);
                        // The message id is parsed as the integer notification id. A non-numeric
                        // id throws NumberFormatException before the action runs. dismiss "1"
                        // cancels the notification with a null tag.
                        int messageIdInt = Integer.valueOf(notificationMessage.messageId);
                        if (actions.get(i).dismiss.equals("1")) {
                            notificationManager.mNotificationManager.cancel(null, messageIdInt);
                        }
                        Integer ignoreRetry;
                        Intent viewIntent;
                        // The literal string "null" means no URL. A URL is decoded twice, so
                        // "%253A" becomes "%3A" and then ":". Its VIEW intent is started only
                        // after the hit is enqueued.
                        if (actions.get(i).url.equals("null") || actions.get(i).mode.equals("foreground")) {
                            ignoreRetry = null;
                            viewIntent = null;
                        } else {
                            Logger2.logDebug("p", "type = url");
                            viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(URLDecoder.decode(URLDecoder.decode(actions.get(i).url))));
                            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ignoreRetry = 1;
                            clickFlag = null;
                        }
                        // A deeplink is posted to the main handler only when PushHandler has an
                        // app and the link is not blank. Either way the action counts as handled,
                        // with ignoreRetry 1 and no click flag.
                        if (!actions.get(i).deeplink.equals("null")) {
                            Logger2.logDebug("p", "type = deeplink");
                            PushHandler pushHandler = PushHandler.instance;
                            String deeplink = actions.get(i).deeplink;
                            if (pushHandler.app != null) {
                                if (deeplink != null && !StringsKt.isBlank(deeplink)) {
                                    MainActivity.mainHandler.post(new app.dispatch.DispatchTask(12, deeplink));
                                }
                            }
                            ignoreRetry = 1;
                            clickFlag = null;
                        } else if (actions.get(i).intent != null) {
                            // Rebuilds an intent from JSON. "action" is required. "data", "type"
                            // and the arrays of objects "extraLong" and "extraString" are
                            // optional, each key of each object becoming one extra. A SEND action
                            // is wrapped in a chooser. A JSONException is logged, and no activity
                            // starts from this branch.
                            Intent actionIntent;
                            try {
                                JSONArray extras;
                                JSONObject intentObject = actions.get(i).intent;
                                actionIntent = new Intent(intentObject.getString("action"));
                                JSONObject extra;
                                if (intentObject.has("data")) {
                                    actionIntent.setData(Uri.parse(intentObject.getString("data")));
                                }
                                if (intentObject.has("extraLong")) {
                                    extras = intentObject.getJSONArray("extraLong");
                                    for (int j = 0; j < extras.length(); j++) {
                                        extra = (JSONObject) extras.get(j);
                                        Iterator<String> iter = extra.keys();
                                        while (iter.hasNext()) {
                                            final String key = iter.next();
                                            actionIntent.putExtra(key, extra.getLong(key));
                                        }
                                    }
                                }
                                if (intentObject.has("extraString")) {
                                    extras = intentObject.getJSONArray("extraString");
                                    for (int j = 0; j < extras.length(); j++) {
                                        extra = (JSONObject) extras.get(j);
                                        Iterator<String> iter = extra.keys();
                                        while (iter.hasNext()) {
                                            final String key = iter.next();
                                            actionIntent.putExtra(key, extra.getString(key));
                                        }
                                    }
                                }
                                if (intentObject.has("type")) {
                                    actionIntent.setType(intentObject.getString("type"));
                                }
                                actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (intentObject.getString("action").equals("android.intent.action.SEND")) {
                                    actionIntent = Intent.createChooser(actionIntent, "Share Url");
                                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(actionIntent);
                                } else {
                                    context.startActivity(actionIntent);
                                }
                            } catch (JSONException e) {
                                Logger2.logError("p", e.getMessage());
                            }
                        }
                        // Foreground mode copies the decoded URL, unless it is "null", and the
                        // action's deeplink onto the message. It picks the activity with the same
                        // precedence as a body tap but without the whitelist check, and also
                        // passes the clicked action id.
                        if (actions.get(i).mode.equals("foreground")) {
                            String packageName = context.getApplicationContext().getPackageName();
                            String activityClassName = AppUtils.getString(context, "main_activity", null);
                            if (!TextUtils.isEmpty(AppUtils.getString(context, "SHARED_NOTIFICATION_ACTIVITY", null))) {
                                activityClassName = AppUtils.getString(context, "SHARED_NOTIFICATION_ACTIVITY", null);
                            }
                            if (!URLDecoder.decode(URLDecoder.decode(actions.get(i).url)).equals("null")) {
                                notificationMessage.url = URLDecoder.decode(URLDecoder.decode(actions.get(i).url));
                            }
                            notificationMessage.deeplink = actions.get(i).deeplink;
                            if (notificationMessage.data.containsKey("notifyintent")) {
                                notifyIntentClass = (String) notificationMessage.data.get("notifyintent");
                                if (!TextUtils.isEmpty(notifyIntentClass)) {
                                    try {
                                        Class.forName(notifyIntentClass);
                                        activityClassName = notifyIntentClass;
                                    } catch (ClassNotFoundException e) {
                                        Logger2.logDebug("p", "Activity class not found: " + notifyIntentClass);
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(activityClassName)) {
                                this.target = new Intent();
                                ((Intent) this.target).putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_clicked", pushHitId);
                                ((Intent) this.target).putExtra("ie.imobile.extremepush.GCMIntenService.extras_push_message", notificationMessage);
                                ((Intent) this.target).putExtra("ie.imobile.extremepush.extras_from_notification", true);
                                ((Intent) this.target).setClassName(packageName, activityClassName);
                                ((Intent) this.target).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                ((Intent) this.target).setAction("open activity" + notificationMessage.messageId);
                                AppUtils.storedIntent = (Intent) this.target;
                                return (Intent) this.target;
                            }
                            // Reached only when no activity name is configured. The hit is then
                            // reported as handled.
                            ignoreRetry = 1;
                            clickFlag = null;
                        }
                        // A plain click (flag 1) is reported without the action id. Other hits
                        // keep it. The last argument marks inbox messages.
                        if (clickFlag != null && clickFlag.intValue() == 1) {
                            pushHitId = null;
                        }
                        ConnectionManager.getInstance().enqueueActionHit(context, notificationMessage.messageId, pushHitId, ignoreRetry, clickFlag, TextUtils.equals(notificationMessage.type, "inbox"));
                        if (viewIntent != null) {
                            context.startActivity(viewIntent);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override // ViewBoundsCheck.Callback
    public int getParentStart() {
        return ((RecyclerView.LayoutManager) target).getPaddingLeft();
    }

    @Override // MenuItemHoverListener
    public void onItemHoverExit(MenuBuilder menu, MenuItemImpl selectedItem) {
        ((CascadingMenuPopup) target).mSubMenuHoverHandler.removeCallbacksAndMessages(menu);
    }

    /**
     * Outer right edge of a child, counting decoration insets and margin. For example, right 500,
     * inset 8 and margin 4 give 512.
     */
    @Override // ViewBoundsCheck.Callback
    public int getChildEnd(View v) {
        // Right edge including decoration insets and margin.
        ViewGroup.MarginLayoutParams vlp = (RecyclerView.LayoutParams) v.getLayoutParams();
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) this.target;
        // The call exists only to dereference target, so a null layout manager fails here as it
        // would in the other callbacks.
        layoutManager.getClass();
        return v.getRight() + ((RecyclerView.LayoutParams) v.getLayoutParams()).mDecorInsets.right + vlp.rightMargin;
    }

    /**
     * Outer left edge, mirroring getChildEnd. For example, left 100, inset 8 and margin 4 give 88.
     */
    @Override // ViewBoundsCheck.Callback
    public int getChildStart(View v) {
        // Left edge including decoration insets and margin.
        ViewGroup.MarginLayoutParams vlp = (RecyclerView.LayoutParams) v.getLayoutParams();
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) this.target;
        layoutManager.getClass();
        return v.getLeft() - ((RecyclerView.LayoutParams) v.getLayoutParams()).mDecorInsets.left - vlp.leftMargin;
    }

    /**
     * Creates objects for Gson based on kind. Kind 3 allocates the Class in target without running
     * a constructor. Kind 4 creates an empty EnumSet. Any other kind treats target as an error
     * message and always throws.
     */
    @Override // ObjectConstructor
    public Object construct() {
        switch (this.kind) {
            case 3:
                Class type = (Class) this.target;
                // Any allocation failure is rethrown as RuntimeException, with the type in the
                // message and the cause kept.
                try {
                    return UnsafeAllocator.INSTANCE.newInstance(type);
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
            case 4:
                Type enumSetType = (Type) this.target;
                // The EnumSet type must be parameterized and its first argument a concrete Class.
                // A raw EnumSet or a wildcard or type-variable element throws JsonIOException.
                if (!(enumSetType instanceof ParameterizedType)) {
                    throw new JsonIOException("Invalid EnumSet type: " + enumSetType.toString());
                }
                Type elementType = ((ParameterizedType) enumSetType).getActualTypeArguments()[0];
                if (!(elementType instanceof Class)) {
                    throw new JsonIOException("Invalid EnumSet type: " + enumSetType.toString());
                }
                return EnumSet.noneOf((Class) elementType);
            default:
                throw new JsonIOException((String) this.target);
        }
    }

    @Override // MenuBuilder.Callback
    public void onMenuModeChange(MenuBuilder menu) {
        // Forwards a mode change to the ActionMenuView's own MenuBuilder callback, if set; without
        // one the event is dropped.
        MenuBuilder.Callback callback = ((ActionMenuView) target).mMenuBuilderCallback;
        if (callback != null) {
            callback.onMenuModeChange(menu);
        }
    }

    /**
     * Reports whether keyId is already used by a key in the builder's current keyset. It reads the
     * builder's instance directly, without building.
     */
    public synchronized boolean list(int keyId) {
        for (Object keyInfo : Collections.unmodifiableList(((Keyset) ((KeysetBuilder) target).instance).getKeyList())) {
            if (((KeysetKey) keyInfo).getKeyId() == keyId) return true;
        }
        return false;
    }

    /**
     * Creates a single enabled key from the template, with a fresh id not already in the builder.
     * The key is returned, not added, so the caller must insert it into the builder for later id
     * checks to see it.
     */
    public KeysetKey createKey(KeyTemplate keyTemplate) throws GeneralSecurityException {
        synchronized (this) {
            // Create a new key according to the given key template.
            keysets.KeyData keyData = keysets.KeyDataFactory.newKeyData(keyTemplate);
            int keyId;
            synchronized (this) {
                // Ids are redrawn until list finds no clash. Because nextNonZeroInt never returns
                // 0, an id is always positive.
                keyId = nextNonZeroInt();
                while (list(keyId)) {
                    keyId = nextNonZeroInt();
                }
            }
            OutputPrefixType outputPrefixType = keyTemplate.getOutputPrefixType();
            // A template with UNKNOWN_PREFIX produces a key with the TINK prefix. Any other prefix
            // is copied as is.
            if (outputPrefixType == OutputPrefixType.UNKNOWN_PREFIX) {
                outputPrefixType = OutputPrefixType.TINK;
            }
            GeneratedMessageLite.Builder keyBuilder = KeysetKey.newBuilder();
            keyBuilder.copyOnWrite();
            KeysetKey.setKeyData((KeysetKey) keyBuilder.instance, keyData);
            keyBuilder.copyOnWrite();
            KeysetKey.setKeyId((KeysetKey) keyBuilder.instance, keyId);
            keyBuilder.copyOnWrite();
            KeysetKey.setStatusEnabled((KeysetKey) keyBuilder.instance);
            keyBuilder.copyOnWrite();
            KeysetKey.setOutputPrefixType((KeysetKey) keyBuilder.instance, outputPrefixType);
            return (KeysetKey) keyBuilder.build();
        }
    }

    /**
     * Splits the byte array in target into segments, each starting with a length byte and a tag
     * byte, and appends a Pdu for each to out. The declared length counts the tag plus the
     * payload. The loop body always runs once, even when index already reaches end.
     */
    public void parseSegments(ArrayList out, int index, int end) {
        Pdu pdu;

        do {
            byte[] data = (byte[]) target;
            if (data.length - index >= 2) {
                byte length = data[index];
                // Bytes are signed, so a length of 0 or any value of 128 and above stops parsing,
                // as does having fewer than two bytes left.
                if (length > 0) {
                    byte tag = data[index + 1];
                    int offset = 2;

                    if (index + offset < data.length) {
                        pdu = new Pdu();
                        // The end index is inclusive and clamped to the last byte. For example,
                        // length 3 at index 0 gives start 2, end 3 and a next index of 4; in a
                        // 3-byte array end becomes 2.
                        pdu.mEndIndex = length + index;
                        if (pdu.mEndIndex >= data.length) pdu.mEndIndex = data.length - 1;

                        pdu.mType = tag;
                        pdu.mDeclaredLength = length;
                        pdu.mStartIndex = index + offset;
                    } else {
                        pdu = null;
                    }
                } else {
                    pdu = null;
                }
            } else {
                pdu = null;
            }

            // The next segment begins right after the declared length. Parsing stops at the first
            // unparsable segment or once index reaches end.
            if (pdu != null) {
                index += pdu.mDeclaredLength + 1;
                out.add(pdu);
            }
        } while (pdu != null && index < end);
    }

    /**
     * Shows each new help message on the fingerprint dialog. The pending reset is cancelled and
     * reposted 2000 ms later, so every message restarts the 2-second window before the dialog
     * resets.
     */
    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        CharSequence helpMessage = (CharSequence) obj;
        FingerprintDialogFragment dialogFragment = (FingerprintDialogFragment) target;
        dialogFragment.mHandler.removeCallbacks(dialogFragment.mResetDialogRunnable);
        TextView textView = dialogFragment.mHelpMessageView;
        if (textView != null) {
            textView.setText(helpMessage);
        }
        dialogFragment.mHandler.postDelayed(dialogFragment.mResetDialogRunnable, 2000L);
    }

    /**
     * Switches the Flutter TextInputPlugin in target to a new client. The previous editable stops
     * notifying the plugin before it is replaced by one seeded from the autofill edit state, or
     * null without autofill. The plugin is re-registered on the new editable at the end.
     */
    public void beginEditing(int inputTargetId, TextInputChannel.Configuration configuration) {
        TextInputPlugin textInputPlugin = (TextInputPlugin) target;
        textInputPlugin.notifyViewExited();
        textInputPlugin.configuration = configuration;
        textInputPlugin.inputTarget = new TextInputPlugin.InputTarget(2, inputTargetId);
        textInputPlugin.mEditable.removeEditingStateListener(textInputPlugin);

        TextInputChannel.Configuration.Autofill autofill = configuration.autofill;
        TextInputChannel.TextEditState autofillEditState =
                (autofill != null) ? (TextInputChannel.TextEditState) autofill.editState : null;

        textInputPlugin.mEditable =
                new ListenableEditingState(autofillEditState, textInputPlugin.mView);
        textInputPlugin.updateAutofillConfigurationIfNeeded(configuration);
        // Marks input for restart, so the next updateEditingState calls restartInput whatever the
        // composing regions hold.
        textInputPlugin.mRestartInputPending = true;

        if (textInputPlugin.inputTarget.type == 3) {
            textInputPlugin.isInputConnectionLocked = false;
        }

        // Clears the caret rect from the old client until updateEditableRect supplies one for this
        // client.
        textInputPlugin.lastClientRect = null;
        textInputPlugin.mEditable.addEditingStateListener(textInputPlugin);
    }

    /**
     * Computes the on-screen bounds of the editable rect, given in logical pixels, under a 4x4
     * transform. The result is stored as the plugin's lastClientRect in physical pixels.
     */
    public void updateEditableRect(double width, double height, double[] transform) {
        TextInputPlugin textInputPlugin = (TextInputPlugin) target;
        textInputPlugin.getClass();

        // A quadrilateral is used since the transform might contain rotation,
        // we can't just use the first and the third coordinates.
        // Here is the top left coordinate of the rect that is not rotated nor skewed.
        double[] quad = new double[4];
        // Zero perspective terms with w equal to 1 mark an affine transform, which is passed to
        // MinMaxFinder along with the matrix.
        boolean simpleTransform = transform[3] == 0.0 && transform[7] == 0.0 && transform[15] == 1.0;

        // quad holds min x, max x, min y and max y. It is seeded with the image of the local
        // origin from translation elements 12 and 13, divided by w. MinMaxFinder is then given the
        // other three corners.
        quad[0] = transform[12] / transform[15];
        quad[1] = quad[0];
        quad[2] = transform[13] / transform[15];
        quad[3] = quad[2];

        io.flutter.plugin.editing.MinMaxFinder finder = new io.flutter.plugin.editing.MinMaxFinder(simpleTransform, transform, quad);
        finder.inspect(width, 0.0);
        finder.inspect(width, height);
        finder.inspect(0.0, height);

        // Scaling by display density, with minimums truncated and maximums rounded up, makes the
        // rect cover every partial pixel. For example, quad 10.4, 60.2, 5.0, 25.1 at density 2
        // gives Rect(20, 10, 121, 51).
        float scale = textInputPlugin.mView.getContext().getResources().getDisplayMetrics().density;
        textInputPlugin.lastClientRect = new Rect(
                (int) (quad[0] * scale),
                (int) (quad[2] * scale),
                (int) Math.ceil(quad[1] * scale),
                (int) Math.ceil(quad[3] * scale));
    }

    /**
     * Applies a framework editing state to the plugin's editable and restarts the input method
     * when the composing text changed.
     */
    public void updateEditingState(TextInputChannel.TextEditState editingState) {
        TextInputPlugin textInputPlugin = (TextInputPlugin) target;

        View view = textInputPlugin.mView;

        // Restart input when the old composing region differs in length or content from the new one.
        if (!textInputPlugin.mRestartInputPending) {
            TextInputChannel.TextEditState oldEditingState = textInputPlugin.mLastKnownFrameworkTextEditingState;
            if (oldEditingState != null) {
                // Only an old non-empty composing region is compared. A different length,
                // including a new region of -1..-1 whose length is 0, or any differing character
                // forces a restart. For example, "ab" at 3..5 and then "ab" at 0..2 match, so no
                // restart.
                if (oldEditingState.composingStart >= 0 && oldEditingState.composingEnd > oldEditingState.composingStart) {
                    int selectionLength = oldEditingState.composingEnd - oldEditingState.composingStart;
                    int newLength = editingState.composingEnd - editingState.composingStart;
                    if (selectionLength != newLength) {
                        textInputPlugin.mRestartInputPending = true;
                    } else {
                        // See if the new selection matches the old selection.
                        for (int i = 0; i < selectionLength; ++i) {
                            if (oldEditingState.text.charAt(i + oldEditingState.composingStart) != editingState.text.charAt(i + editingState.composingStart)) {
                                textInputPlugin.mRestartInputPending = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The state is saved as last known before being applied, so the next call compares against
        // it. The pending flag is cleared only after restartInput runs.
        textInputPlugin.mLastKnownFrameworkTextEditingState = editingState;
        textInputPlugin.mEditable.setEditingState(editingState);
        if (textInputPlugin.mRestartInputPending) {
            textInputPlugin.mImm.restartInput(view);
            textInputPlugin.mRestartInputPending = false;
        }
    }
}
