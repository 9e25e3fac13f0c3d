// Stands in for AndroidX EmojiCompat's EmojiEditTextHelper: the helper of one EditText (mEditText).
package androidx.emoji2.viewsintegration;

import android.widget.EditText;

public final class EmojiEditTextHelper {
    public final EditText mEditText;

    public EmojiEditTextHelper(EditText editText) {
        this.mEditText = editText;
    }
}
