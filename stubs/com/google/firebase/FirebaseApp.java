// Stands in for Firebase's app (com.google.firebase.FirebaseApp): initialised with the app context.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    public static Context appContext;

    public static void initializeApp(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }
}
