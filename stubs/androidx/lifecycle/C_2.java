// Stands in for AndroidX Lifecycle's MutableLiveData (obfuscated androidx.lifecycle.C): f(value)
// posts a value from any thread; the main thread then sets it (TaskDispatcher 14). Values posted
// before that run only leave the last one.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import app.dispatch.TaskDispatcher;

public class C_2 extends B_2 {
    public void f(Object value) {
        boolean post;
        synchronized (a) {
            post = f == k;
            f = value;
        }
        if (post) {
            new Handler(Looper.getMainLooper()).post(new TaskDispatcher(14, this));
        }
    }
}
