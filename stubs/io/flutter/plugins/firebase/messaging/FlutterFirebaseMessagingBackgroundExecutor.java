// Stands in for the Flutter Firebase messaging plugin's FlutterFirebaseMessagingBackgroundExecutor:
// isCallbackDispatcherReady is set once the Dart background isolate has started. There is no Dart
// isolate here: the messages handed to it are kept in dartMessages, in the order the isolate would get them.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FlutterFirebaseMessagingBackgroundExecutor {
    public final AtomicBoolean isCallbackDispatcherReady = new AtomicBoolean();
    public final List<Intent> dartMessages = Collections.synchronizedList(new ArrayList<>());

    /** Hands the message to the Dart background handler; the latch, if any, counts down when done. */
    public void executeDartCallbackInBackgroundIsolate(Intent intent, CountDownLatch latch) {
        // Stored and counted down at once; the plugin counts down only once Dart's handler
        // replies.
        dartMessages.add(intent);
        if (latch != null) {
            latch.countDown();
        }
    }
}
