// Stands in for Firebase Cloud Messaging's incoming message; the app reads nothing of it.
package com.google.firebase.messaging;

public final class RemoteMessage {
}
