// Stands in for the Flutter engine's ListenableEditingState: the editable text of the input client,
// with its listeners (addEditingStateListener, removeEditingStateListener) and setEditingState, which
// sets text, selection and composing region from an editing state.
package io.flutter.plugin.editing;

import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import io.flutter.embedding.engine.systemchannels.TextInputChannel;

import java.util.ArrayList;

public final class ListenableEditingState extends SpannableStringBuilder {
    public final ArrayList<TextInputPlugin> listeners = new ArrayList<>();

    public ListenableEditingState(TextInputChannel.TextEditState initialState, View view) {
        if (initialState != null) {
            setEditingState(initialState);
        }
    }

    public void addEditingStateListener(TextInputPlugin listener) {
        listeners.add(listener);
    }

    public void removeEditingStateListener(TextInputPlugin listener) {
        listeners.remove(listener);
    }

    public void setEditingState(TextInputChannel.TextEditState state) {
        // Listeners are never notified here; Flutter's version wraps this in a batch edit and
        // tells its listeners when it ends.
        replace(0, length(), state.text);
        if (state.selectionStart >= 0) {
            Selection.setSelection(this, state.selectionStart, state.selectionEnd);
        } else {
            Selection.removeSelection(this);
        }
        if (state.composingStart >= 0 && state.composingStart < state.composingEnd) {
            BaseInputConnection.setComposingSpans(this, state.composingStart, state.composingEnd);
        } else {
            BaseInputConnection.removeComposingSpans(this);
        }
    }
}
