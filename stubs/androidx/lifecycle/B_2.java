// Stands in for AndroidX Lifecycle's LiveData (obfuscated androidx.lifecycle.B): a the lock of
// posted values, f the value posted from another thread and not yet set (k while there is none),
// h(value) sets the value on the main thread and hands it to the observers (D_2).
package androidx.lifecycle;

import java.util.ArrayList;

public class B_2 {
    public static final Object k = new Object();
    public final Object a = new Object();
    public volatile Object f = k;
    public Object value = k;
    public final ArrayList<D_2> observers = new ArrayList<>();

    public void h(Object value) {
        this.value = value;
        for (D_2 observer : new ArrayList<>(observers)) {
            observer.u(value);
        }
    }
}
