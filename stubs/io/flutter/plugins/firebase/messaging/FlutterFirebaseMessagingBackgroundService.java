// Stands in for the Flutter Firebase messaging plugin's FlutterFirebaseMessagingBackgroundService:
// messagingQueue holds the message intents that arrive before the background isolate has started,
// flutterBackgroundExecutor is the plugin's background executor.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FlutterFirebaseMessagingBackgroundService extends JobIntentService {
    public static final List<Intent> messagingQueue = Collections.synchronizedList(new LinkedList<>());
    /**
     * Made when the class loads; the plugin creates its executor in onCreate, where it also starts
     * the background isolate.
     */
    public static final FlutterFirebaseMessagingBackgroundExecutor flutterBackgroundExecutor = new FlutterFirebaseMessagingBackgroundExecutor();
}
