// Stands in for Firebase's app (obfuscated D2.g_2, FirebaseApp): initialised with the app context.
package D2;

import android.content.Context;

public final class g_2 {
    public static Context appContext;

    /** initializeApp(context). */
    public static void i(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }
}
