// Stands in for AndroidX Biometric's BiometricPrompt, for its PromptInfo: the title, the negative
// button text and the allowed authenticators (0 means the default).
package androidx.biometric;

public final class BiometricPrompt {
    /**
     * AndroidX's PromptInfo also has a subtitle and description and is made through a Builder.
     */
    public static final class PromptInfo {
        public final CharSequence mTitle;
        public final CharSequence mNegativeButtonText;
        public final int mAllowedAuthenticators;

        public PromptInfo(CharSequence title, CharSequence negativeButtonText, int allowedAuthenticators) {
            this.mTitle = title;
            this.mNegativeButtonText = negativeButtonText;
            this.mAllowedAuthenticators = allowedAuthenticators;
        }
    }
}
