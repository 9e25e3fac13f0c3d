// Stands in for Firebase Cloud Messaging: the token is made on this machine, once per process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    /**
     * Random local token here; Firebase fetches tokens from its servers.
     */
    public final String token = "local-" + UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public final Task getToken() {
        return new Task(token);
    }
}
