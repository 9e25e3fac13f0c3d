// Stands in for the Flutter Firebase messaging plugin's FlutterFirebaseMessagingBackgroundService:
// t holds the message intents that arrive before the background isolate has started, u is the
// plugin's background executor.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FlutterFirebaseMessagingBackgroundService extends a_2 {
    public static final List<Intent> t = Collections.synchronizedList(new LinkedList<>());
    public static final FlutterFirebaseMessagingBackgroundExecutor u = new FlutterFirebaseMessagingBackgroundExecutor();
}
