/*
 * Both helpers seed a new StringBuilder with text. A null first argument throws
 * NullPointerException, while a null second argument is appended as the text null.
 */
package text;

/**
 * Builders that start from given text.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder joinedBuilderOf(String first, String second) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        return builder;
    }
}
