// Stands in for the Flutter engine's TextInputChannel, for its Configuration (autofill: the
// autofill settings of the field, or null), Configuration.Autofill (uniqueIdentifier, hints,
// editState) and TextEditState (text, the selection, and the composing region, -1 when there is none).
package io.flutter.embedding.engine.systemchannels;

public final class TextInputChannel {

    private TextInputChannel() {
    }

    public static final class Configuration {
        public final Autofill autofill;

        public Configuration(Autofill autofill) {
            this.autofill = autofill;
        }

        public static final class Autofill {
            public final Object uniqueIdentifier;
            public final Object hints;
            public final Object editState;

            public Autofill(Object uniqueIdentifier, Object hints, Object editState) {
                this.uniqueIdentifier = uniqueIdentifier;
                this.hints = hints;
                this.editState = editState;
            }
        }
    }

    public static final class TextEditState {
        public final String text;
        public final int selectionStart;
        public final int selectionEnd;
        public final int composingStart;
        public final int composingEnd;

        public TextEditState(String text, int selectionStart, int selectionEnd, int composingStart, int composingEnd) {
            // No range checks here; Flutter's TextEditState throws IndexOutOfBoundsException for a
            // selection or composing region that does not fit the text.
            this.text = text;
            this.selectionStart = selectionStart;
            this.selectionEnd = selectionEnd;
            this.composingStart = composingStart;
            this.composingEnd = composingEnd;
        }
    }
}
