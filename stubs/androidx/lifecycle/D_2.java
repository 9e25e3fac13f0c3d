// Stands in for AndroidX Lifecycle's Observer (obfuscated androidx.lifecycle.D): u is called with
// each new value of the LiveData it observes.
package androidx.lifecycle;

public interface D_2 {
    void u(Object value);
}
