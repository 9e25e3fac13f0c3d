/*
 * Runnable whose kind field picks the action; subject and extra carry that action's arguments and
 * are cast at run time to the types it needs.
 */
package callbacks;

import android.content.Intent;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.concurrent.CountDownLatch;

/**
 * A Runnable kind class. Kind 8 hands a background message intent to the Dart background isolate,
 * counting the latch down once it is handled.
 */
public final class CallbackTask implements Runnable {
    public final Object subject;
    public final int kind;
    public final Object extra;

    public CallbackTask(Object subject, int kind, Object extra) {
        this.subject = subject;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public void run() {
        // Any kind other than 8 makes run return without doing anything.
        switch (kind) {
            case 8:
                // Subject must be the Intent and extra the CountDownLatch; other types throw
                // ClassCastException here.
                FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor
                        .executeDartCallbackInBackgroundIsolate((Intent) subject, (CountDownLatch) extra);
                return;
        }
    }
}
