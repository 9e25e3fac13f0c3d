// Stands in for AndroidX Biometric's BiometricPrompt.PromptInfo (obfuscated
// io.flutter.plugin.platform.f): a the title, c the negative button text, b the allowed
// authenticators (0 means the default).
package io.flutter.plugin.platform;

public final class f_2 {
    public final CharSequence a;
    public final CharSequence c;
    public final int b;

    public f_2(CharSequence title, CharSequence negativeButtonText, int allowedAuthenticators) {
        this.a = title;
        this.c = negativeButtonText;
        this.b = allowedAuthenticators;
    }
}
