// Stands in for AndroidX Biometric's BiometricManager.DefaultInjector (obfuscated H1.b): the
// context (a) the biometric services are looked up from.
package H1;

import android.content.Context;

public final class b_2 {
    public final Context a;

    public b_2(Context context) {
        this.a = context;
    }
}
