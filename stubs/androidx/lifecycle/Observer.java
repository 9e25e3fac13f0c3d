// Stands in for AndroidX Lifecycle's Observer: onChanged is called with each new value of the
// LiveData it observes.
package androidx.lifecycle;

public interface Observer {
    void onChanged(Object value);
}
