// Stands in for AndroidX Lifecycle's MutableLiveData: postValue(value) posts a value from any thread;
// the main thread then sets it (TaskDispatcher 14). Values posted before that run only leave the
// last one.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import app.dispatch.TaskDispatcher;

public class MutableLiveData extends LiveData {
    public void postValue(Object value) {
        boolean post;
        synchronized (mDataLock) {
            post = mPendingData == NOT_SET;
            mPendingData = value;
        }
        if (post) {
            new Handler(Looper.getMainLooper()).post(new TaskDispatcher(14, this));
        }
    }
}
