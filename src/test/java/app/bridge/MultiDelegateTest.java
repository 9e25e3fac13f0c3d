package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import io.flutter.plugin.editing.k_2;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MultiDelegateTest {
    private static final String TAG = "androidx.biometric.BiometricFragment";

    @Implements(InputMethodManager.class)
    public static class CountingInputMethodManager extends ShadowInputMethodManager {
        static int restarts;

        @Implementation
        protected void restartInput(View view) {
            restarts++;
        }
    }

    @Test
    public void biometricPromptStartsAndIsRefusedWhenStateWasSaved() {
        List<String> events = new ArrayList<>();
        V3.b_2 callback = new V3.b_2() {
            public void onAuthenticationError(int errorCode, CharSequence message) {
                events.add("error " + errorCode);
            }

            public void onAuthenticationSucceeded() {
                events.add("succeeded");
            }
        };
        io.flutter.plugin.platform.f_2 info = new io.flutter.plugin.platform.f_2("Sign in", "Cancel", 0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        new MultiDelegate(activity, Runnable::run, callback).startBiometricAuth(info);

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(TAG));
        assertEquals("Sign in", ShadowBiometricPrompt.getCurrentPrompt().getTitle());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals(Arrays.asList("succeeded"), events);

        ActivityController<FragmentActivity> saved = Robolectric.buildActivity(FragmentActivity.class).setup();
        saved.saveInstanceState(new Bundle());
        new MultiDelegate(saved.get(), Runnable::run, callback).startBiometricAuth(info);
        assertNull(saved.get().getSupportFragmentManager().findFragmentByTag(TAG));
    }

    @Test
    @Config(shadows = CountingInputMethodManager.class)
    public void editingBeginsAndRestartsInputOnlyWhenComposingRegionChanges() {
        k_2 plugin = new k_2(new View(RuntimeEnvironment.getApplication()));
        MultiDelegate delegate = new MultiDelegate(0, plugin);

        delegate.beginEditing(3, new M3.p_2(new Z0.i_2("name", null, new M3.r_2("hi", 2, 2, -1, -1))));
        assertEquals(2, plugin.e.a);
        assertEquals(3, plugin.e.b);
        assertEquals("hi", plugin.h.toString());
        assertTrue(plugin.h.listeners.contains(plugin));
        assertTrue(plugin.i);

        CountingInputMethodManager.restarts = 0;
        delegate.updateEditingState(new M3.r_2("hello", 5, 5, 0, 5));
        assertEquals(1, CountingInputMethodManager.restarts);
        assertFalse(plugin.i);
        // Same composing text: no restart. Shorter or other text: restart.
        delegate.updateEditingState(new M3.r_2("hello!", 6, 6, 0, 5));
        assertEquals(1, CountingInputMethodManager.restarts);
        delegate.updateEditingState(new M3.r_2("help!", 5, 5, 0, 4));
        assertEquals(2, CountingInputMethodManager.restarts);
        delegate.updateEditingState(new M3.r_2("hold!", 5, 5, 0, 4));
        assertEquals(3, CountingInputMethodManager.restarts);
        assertEquals("hold!", plugin.h.toString());

        double[] translate = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 5, 7, 0, 1};
        delegate.updateEditableRect(10, 20, translate);
        assertEquals(new Rect(5, 7, 15, 27), plugin.m);
    }

    @Test
    public void menuAndLayoutCallbacksReturnWhatToolbarAndLayoutGive() {
        Context context = RuntimeEnvironment.getApplication();
        MenuItem item = new PopupMenu(context, new View(context)).getMenu().add("Share");
        Window.Callback window = (Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {Window.Callback.class}, (proxy, method, args) -> args[1] == item);
        Toolbar toolbar = new Toolbar(context);
        ActionMenuView menuView = new ActionMenuView(context);
        menuView.mOnMenuItemClickListener = new MultiDelegate(0, toolbar);
        MultiDelegate menuCallback = new MultiDelegate(0, menuView);

        assertFalse(menuCallback.d(null, item));
        toolbar.mOnMenuItemClickListener = new i.H_2(new i.H_2.ActionBar(new i.H_2.DecorToolbar(window)));
        assertTrue(menuCallback.d(null, item));
        toolbar.mOnMenuItemClickListener = null;
        toolbar.mMenuHostHelper.mMenuProviders.add(() -> true);
        assertTrue(menuCallback.d(null, item));
        menuView.mOnMenuItemClickListener = null;
        assertFalse(menuCallback.d(null, item));

        // Hover: leaving the item within the delay cancels; staying closes the next menu, opens the submenu.
        m.f_2 popup = new m.f_2();
        m.e_2 shown = new m.e_2();
        m.e_2 next = new m.e_2();
        shown.b = new m.l_2();
        next.b = new m.l_2();
        popup.t.addAll(Arrays.asList(shown, next));
        m.n_2 hovered = new m.n_2();
        hovered.subMenu = new m.l_2();
        hovered.subMenu.open = false;
        MultiDelegate hover = new MultiDelegate(0, popup);
        hover.g(shown.b, hovered);
        hover.l(shown.b, hovered);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(next.b.open);
        hover.g(shown.b, hovered);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(next.b.open);
        assertTrue(hovered.subMenu.open);

        LinearLayout list = new LinearLayout(context);
        list.setPadding(4, 0, 6, 0);
        View child = new View(context);
        list.addView(child);
        q0.H_2 params = new q0.H_2(30, 10);
        params.leftMargin = 2;
        params.rightMargin = 3;
        params.b.set(1, 0, 5, 0);
        child.setLayoutParams(params);
        child.layout(20, 0, 50, 10);
        q0.G layout = new q0.G();
        layout.b = list;
        layout.n = 100;
        MultiDelegate bounds = new MultiDelegate(0, layout);

        assertSame(child, bounds.h(0));
        assertEquals(94, bounds.i());
        assertEquals(4, bounds.k());
        assertEquals(58, bounds.m(child));
        assertEquals(17, bounds.n(child));
    }
}
