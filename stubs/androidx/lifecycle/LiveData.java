// Stands in for AndroidX Lifecycle's LiveData: mDataLock the lock of posted values, mPendingData the
// value posted from another thread and not yet set (NOT_SET while there is none), setValue(value)
// sets the value on the main thread and hands it to the observers.
package androidx.lifecycle;

import java.util.ArrayList;

public class LiveData {
    public static final Object NOT_SET = new Object();
    public final Object mDataLock = new Object();
    public volatile Object mPendingData = NOT_SET;
    public Object mData = NOT_SET;
    public final ArrayList<Observer> mObservers = new ArrayList<>();

    /**
     * Unlike AndroidX, this skips the main-thread check and calls every observer.
     */
    public void setValue(Object value) {
        this.mData = value;
        for (Observer observer : new ArrayList<>(mObservers)) {
            observer.onChanged(value);
        }
    }
}
