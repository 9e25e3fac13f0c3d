// Stands in for Kotlin's text functions (obfuscated v4.h, StringsKt): T is isBlank, true when the
// text is empty or holds only whitespace.
package v4;

public final class h_2 {
    public static boolean T(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
