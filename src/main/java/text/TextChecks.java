/*
 * isBlank tests every char with Character.isWhitespace: an empty string matches, because no char
 * fails, and null throws.
 */
package text;

/**
 * Checks on text.
 */
public final class TextChecks {
    private TextChecks() {
    }

    /**
     * True when the text is empty or only whitespace.
     */
    public static boolean isBlank(String text) {
        return text.chars().allMatch(Character::isWhitespace);
    }
}
