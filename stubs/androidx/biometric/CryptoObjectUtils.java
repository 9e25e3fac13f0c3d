// Stands in for AndroidX Biometric's CryptoObjectUtils: createFakeCryptoObject makes the crypto
// object of a throwaway Android keystore key, which API 29 and below need for BIOMETRIC_STRONG.
package androidx.biometric;

import android.hardware.biometrics.BiometricPrompt;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Log;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class CryptoObjectUtils {
    /**
     * This returns the platform CryptoObject, where AndroidX returns its own
     * BiometricPrompt.CryptoObject wrapping the cipher.
     */
    public static BiometricPrompt.CryptoObject createFakeCryptoObject() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder("androidxBiometric", 3)
                    .setBlockModes("CBC").setEncryptionPaddings("PKCS7Padding").build());
            generator.generateKey();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey("androidxBiometric", null));
            return new BiometricPrompt.CryptoObject(cipher);
        } catch (Exception e) {
            Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e);
            return null;
        }
    }
}
