// Stands in for Firebase Cloud Messaging: the token is made on this machine, once per process.
package com.google.firebase.messaging;

import U1.r_2;

import java.util.UUID;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    public final String token = "local-" + UUID.randomUUID().toString().replace("-", "");

    /** getInstance(). */
    public static synchronized FirebaseMessaging c() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** getToken(). */
    public final r_2 f() {
        return new r_2(token);
    }
}
