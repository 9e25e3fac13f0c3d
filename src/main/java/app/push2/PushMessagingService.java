package app.push2;

import app.core.MessageFetcher;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the pushes of Firebase Cloud Messaging. A push tells that the server holds messages for
 * this device: they are fetched, and the reply goes to a {@link PushMessageHandler}.
 */
public class PushMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        MessageFetcher.getInstance().fetch(getApplicationContext());
    }
}
