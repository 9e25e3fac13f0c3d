// Stand-in for Play services' TaskExecutors: the executor that runs task listeners on the main
// thread.
package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ListenerExecutors {
   public static final Executor DEFAULT = new Handler(Looper.getMainLooper())::post;
}
