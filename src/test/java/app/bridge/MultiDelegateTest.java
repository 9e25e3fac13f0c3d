/*
 * Drives MultiDelegate through several roles under Robolectric, each built around a different
 * target: a biometric prompt started for an activity, a Flutter text input plugin, a toolbar menu
 * chain, a cascading menu popup and a RecyclerView layout manager. Each test sets up the target's
 * state by hand, calls the delegate, and checks the target's fields or the effects it recorded.
 * Shadows replace system services, so input restarts are counted rather than performed, and looper
 * time is advanced explicitly.
 */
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

import androidx.appcompat.view.menu.CascadingMenuPopup;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import io.flutter.embedding.engine.systemchannels.TextInputChannel;
import io.flutter.plugin.editing.TextInputPlugin;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import menus.ToolbarMenuClicker;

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
    /**
     * The fragment tag used to tell whether the prompt's fragment was added.
     */
    private static final String TAG = "androidx.biometric.BiometricFragment";

    @Implements(InputMethodManager.class)
    public static class CountingInputMethodManager extends ShadowInputMethodManager {
        /**
         * Static so the test can reset and read it; each restartInput call only increments it.
         */
        static int restarts;

        @Implementation
        protected void restartInput(View view) {
            restarts++;
        }
    }

    @Test
    public void biometricPromptStartsAndIsRefusedWhenStateWasSaved() {
        List<String> events = new ArrayList<>();
        // Records callback calls in order, so one list shows what authentication reported.
        localauth.AuthenticationCallback callback = new localauth.AuthenticationCallback() {
            public void onAuthenticationError(int errorCode, CharSequence message) {
                events.add("error " + errorCode);
            }

            public void onAuthenticationSucceeded() {
                events.add("succeeded");
            }
        };
        androidx.biometric.BiometricPrompt.PromptInfo info = new androidx.biometric.BiometricPrompt.PromptInfo("Sign in", "Cancel", 0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // Runnable::run as the executor delivers callbacks on the calling thread, so events is
        // already filled when it is checked below.
        new MultiDelegate(activity, Runnable::run, callback).startBiometricAuth(info);

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(TAG));
        assertEquals("Sign in", ShadowBiometricPrompt.getCurrentPrompt().getTitle());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals(Arrays.asList("succeeded"), events);

        // A second activity whose instance state has been saved; starting the prompt on it adds no
        // fragment.
        ActivityController<FragmentActivity> saved = Robolectric.buildActivity(FragmentActivity.class).setup();
        saved.saveInstanceState(new Bundle());
        new MultiDelegate(saved.get(), Runnable::run, callback).startBiometricAuth(info);
        assertNull(saved.get().getSupportFragmentManager().findFragmentByTag(TAG));
    }

    @Test
    @Config(shadows = CountingInputMethodManager.class)
    public void editingBeginsAndRestartsInputOnlyWhenComposingRegionChanges() {
        TextInputPlugin plugin = new TextInputPlugin(new View(RuntimeEnvironment.getApplication()));
        MultiDelegate delegate = new MultiDelegate(0, plugin);

        // The client id 3 and the autofill's editing state, text hi with the cursor at 2, seed the
        // plugin.
        delegate.beginEditing(3, new TextInputChannel.Configuration(new TextInputChannel.Configuration.Autofill("name", null, new TextInputChannel.TextEditState("hi", 2, 2, -1, -1))));
        assertEquals(2, plugin.inputTarget.type);
        assertEquals(3, plugin.inputTarget.id);
        assertEquals("hi", plugin.mEditable.toString());
        // The plugin listens to its own editable, and a restart is left pending for the first
        // update.
        assertTrue(plugin.mEditable.listeners.contains(plugin));
        assertTrue(plugin.mRestartInputPending);

        // Reset so that only restarts caused by updateEditingState are counted.
        CountingInputMethodManager.restarts = 0;
        // The composing region 0 to 5 of hello is new, so input restarts once and the pending flag
        // clears.
        delegate.updateEditingState(new TextInputChannel.TextEditState("hello", 5, 5, 0, 5));
        assertEquals(1, CountingInputMethodManager.restarts);
        assertFalse(plugin.mRestartInputPending);
        // Same composing text: no restart. Shorter or other text: restart.
        delegate.updateEditingState(new TextInputChannel.TextEditState("hello!", 6, 6, 0, 5));
        assertEquals(1, CountingInputMethodManager.restarts);
        // help! composes help over 0 to 4, which is shorter, so the count becomes 2.
        delegate.updateEditingState(new TextInputChannel.TextEditState("help!", 5, 5, 0, 4));
        assertEquals(2, CountingInputMethodManager.restarts);
        // hold! composes hold, the same length with other letters, so the count becomes 3.
        delegate.updateEditingState(new TextInputChannel.TextEditState("hold!", 5, 5, 0, 4));
        assertEquals(3, CountingInputMethodManager.restarts);
        assertEquals("hold!", plugin.mEditable.toString());

        // A column-major identity matrix with 5 and 7 in the translation entries, so the 10 by 20
        // rect at the origin lands at left 5, top 7, right 15, bottom 27.
        double[] translate = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 5, 7, 0, 1};
        delegate.updateEditableRect(10, 20, translate);
        assertEquals(new Rect(5, 7, 15, 27), plugin.lastClientRect);
    }

    @Test
    public void menuAndLayoutCallbacksReturnWhatToolbarAndLayoutGive() {
        Context context = RuntimeEnvironment.getApplication();
        MenuItem item = new PopupMenu(context, new View(context)).getMenu().add("Share");
        // A Window.Callback that returns true exactly when its second argument is the Share item.
        Window.Callback window = (Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {Window.Callback.class}, (proxy, method, args) -> args[1] == item);
        Toolbar toolbar = new Toolbar(context);
        ActionMenuView menuView = new ActionMenuView(context);
        // The chain under test: menuCallback wraps the ActionMenuView, whose item listener wraps
        // the Toolbar, so a selection passes from the view to the toolbar.
        menuView.mOnMenuItemClickListener = new MultiDelegate(0, toolbar);
        MultiDelegate menuCallback = new MultiDelegate(0, menuView);

        // With no toolbar listener and no menu providers, nothing handles the item.
        assertFalse(menuCallback.onMenuItemSelected(null, item));
        // A toolbar listener leading to the window callback claims the item.
        toolbar.mOnMenuItemClickListener = new ToolbarMenuClicker(new ToolbarMenuClicker.ActionBar(new ToolbarMenuClicker.DecorToolbar(window)));
        assertTrue(menuCallback.onMenuItemSelected(null, item));
        toolbar.mOnMenuItemClickListener = null;
        // Without that listener, a menu provider returning true still handles the item.
        toolbar.mMenuHostHelper.mMenuProviders.add(() -> true);
        assertTrue(menuCallback.onMenuItemSelected(null, item));
        // Dropping the view's listener cuts the chain, so the toolbar's provider is never reached.
        menuView.mOnMenuItemClickListener = null;
        assertFalse(menuCallback.onMenuItemSelected(null, item));

        // Hover: leaving the item within the delay cancels; staying closes the next menu, opens the submenu.
        CascadingMenuPopup popup = new CascadingMenuPopup();
        CascadingMenuPopup.CascadingMenuInfo shown = new CascadingMenuPopup.CascadingMenuInfo();
        CascadingMenuPopup.CascadingMenuInfo next = new CascadingMenuPopup.CascadingMenuInfo();
        shown.menu = new MenuBuilder();
        next.menu = new MenuBuilder();
        // shown holds the hovered item and next is the menu after it; next's open flag shows
        // whether it was closed.
        popup.mShowingMenus.addAll(Arrays.asList(shown, next));
        MenuItemImpl hovered = new MenuItemImpl();
        hovered.subMenu = new MenuBuilder();
        hovered.subMenu.open = false;
        MultiDelegate hover = new MultiDelegate(0, popup);
        hover.onItemHoverEnter(shown.menu, hovered);
        // Exit comes right after enter: after 300 ms of looper time next is still open, so no
        // close ran.
        hover.onItemHoverExit(shown.menu, hovered);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(next.menu.open);
        hover.onItemHoverEnter(shown.menu, hovered);
        // Staying hovered for 300 ms closes next and opens the hovered item's submenu.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(next.menu.open);
        assertTrue(hovered.subMenu.open);

        LinearLayout list = new LinearLayout(context);
        // The parent's content lies between left padding 4 and right padding 6. The child spans 20
        // to 50, with margins of 2 and 3 and decor insets of 1 and 5 on its left and right.
        list.setPadding(4, 0, 6, 0);
        View child = new View(context);
        list.addView(child);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(30, 10);
        params.leftMargin = 2;
        params.rightMargin = 3;
        params.mDecorInsets.set(1, 0, 5, 0);
        child.setLayoutParams(params);
        child.layout(20, 0, 50, 10);
        RecyclerView.LayoutManager layout = new RecyclerView.LayoutManager();
        layout.mRecyclerView = list;
        layout.mWidth = 100;
        MultiDelegate bounds = new MultiDelegate(0, layout);

        assertSame(child, bounds.getChildAt(0));
        // The end is the width minus the right padding, 100 - 6 = 94; the start is the left
        // padding, 4.
        assertEquals(94, bounds.getParentEnd());
        assertEquals(4, bounds.getParentStart());
        // The child's end adds the right decor inset and margin, 50 + 5 + 3 = 58; its start
        // subtracts them, 20 - 1 - 2 = 17.
        assertEquals(58, bounds.getChildEnd(child));
        assertEquals(17, bounds.getChildStart(child));
    }
}
