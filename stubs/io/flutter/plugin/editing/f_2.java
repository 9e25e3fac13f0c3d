// Stands in for the Flutter engine's ListenableEditingState (obfuscated
// io.flutter.plugin.editing.f): the editable text of the input client, with its listeners (a adds,
// e removes) and f, which sets text, selection and composing region from an editing state.
package io.flutter.plugin.editing;

import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import java.util.ArrayList;

public final class f_2 extends SpannableStringBuilder {
    public final ArrayList<k_2> listeners = new ArrayList<>();

    public f_2(M3.r_2 initialState, View view) {
        if (initialState != null) {
            f(initialState);
        }
    }

    public void a(k_2 listener) {
        listeners.add(listener);
    }

    public void e(k_2 listener) {
        listeners.remove(listener);
    }

    public void f(M3.r_2 state) {
        replace(0, length(), state.a);
        if (state.b >= 0) {
            Selection.setSelection(this, state.b, state.c);
        } else {
            Selection.removeSelection(this);
        }
        if (state.d >= 0 && state.d < state.e) {
            BaseInputConnection.setComposingSpans(this, state.d, state.e);
        } else {
            BaseInputConnection.removeComposingSpans(this);
        }
    }
}
