// Stands in for AndroidX EmojiCompat's EmojiEditTextHelper (obfuscated Z0.c): the helper of one
// EditText (a).
package Z0;

import android.widget.EditText;

public final class c_2 {
    public final EditText a;

    public c_2(EditText editText) {
        this.a = editText;
    }
}
