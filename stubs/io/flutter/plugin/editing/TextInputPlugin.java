// Stands in for the Flutter engine's TextInputPlugin: mView the view, mImm the input method manager,
// afm the autofill manager, inputTarget the input target, configuration the client's configuration,
// mEditable its editable, mRestartInputPending a pending input restart, lastClientRect the last
// client rect, mAutofillConfigurations the autofill configurations by id,
// mLastKnownFrameworkTextEditingState the last editing state from the framework,
// isInputConnectionLocked whether the input connection is locked to a platform view.
// notifyViewExited tells autofill the field was left, updateAutofillConfigurationIfNeeded(config)
// keeps the client's autofill configuration.
package io.flutter.plugin.editing;

import android.graphics.Rect;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;

import io.flutter.embedding.engine.systemchannels.TextInputChannel;

public final class TextInputPlugin {
    public final View mView;
    public final InputMethodManager mImm;
    public final AutofillManager afm;
    public InputTarget inputTarget = new InputTarget(1, 0);
    public TextInputChannel.Configuration configuration;
    public ListenableEditingState mEditable;
    public boolean mRestartInputPending;
    public Rect lastClientRect;
    public SparseArray<TextInputChannel.Configuration> mAutofillConfigurations;
    public TextInputChannel.TextEditState mLastKnownFrameworkTextEditingState;
    public boolean isInputConnectionLocked;

    /**
     * Takes only the view; Flutter's plugin also takes its text input channel and platform views
     * controller and registers with them.
     */
    public TextInputPlugin(View view) {
        this.mView = view;
        this.mImm = (InputMethodManager) view.getContext().getSystemService("input_method");
        this.afm = Build.VERSION.SDK_INT >= 26 ? view.getContext().getSystemService(AutofillManager.class) : null;
        this.mEditable = new ListenableEditingState(null, view);
    }

    public void notifyViewExited() {
        if (afm == null || configuration == null || configuration.autofill == null) {
            return;
        }
        afm.notifyViewExited(mView, configuration.autofill.uniqueIdentifier.hashCode());
    }

    public void updateAutofillConfigurationIfNeeded(TextInputChannel.Configuration configuration) {
        if (configuration.autofill == null) {
            mAutofillConfigurations = null;
            return;
        }
        // Only this configuration is kept; Flutter also keeps each field of the autofill group,
        // keyed by its id.
        mAutofillConfigurations = new SparseArray<>();
        mAutofillConfigurations.put(configuration.autofill.uniqueIdentifier.hashCode(), configuration);
    }

    /**
     * The input target: type (1 none, 2 framework client, 3 virtual display platform view, 4 physical
     * display platform view), id the client id.
     */
    public static final class InputTarget {
        public final int type;
        public final int id;

        public InputTarget(int type, int id) {
            this.type = type;
            this.id = id;
        }
    }
}
