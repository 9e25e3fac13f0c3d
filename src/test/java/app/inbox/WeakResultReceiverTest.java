/*
 * Checks that a result sent to WeakResultReceiver reaches the ResultReceiver in its weak listener
 * reference, on the main looper, and carries the stored resultCode rather than the code passed to
 * send.
 */
package app.inbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeakResultReceiverTest {

    @Test
    public void aResultReachesTheHeldReceiverOnTheMainThreadWithTheStoredCode() {
        List<Integer> codes = new ArrayList<>();
        ResultReceiver target = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
            }
        };
        WeakResultReceiver receiver = new WeakResultReceiver(null);
        receiver.listener = new WeakReference<>(target);
        receiver.resultCode = 7;
        // The code passed here is 1, yet 7 is delivered; nothing arrives until the main looper is
        // idled, so delivery is posted there.
        receiver.send(1, new Bundle());
        assertEquals(0, codes.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(7), codes);
    }
}
