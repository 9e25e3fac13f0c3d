/*
 * Static-only helper with a private constructor; generate passes the requested size through
 * unchanged.
 */
package app.random;

import com.google.crypto.tink.subtle.Random;

/** Secure random bytes, from Tink's SecureRandom source. */
public final class RandomBytes {

    private RandomBytes() {
    }

    public static byte[] generate(int size) {
        return Random.randBytes(size);
    }
}
