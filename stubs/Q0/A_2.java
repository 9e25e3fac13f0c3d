// Stands in for WorkManager's one-time work request builder (obfuscated Q0.A_2).
package Q0;

public final class A_2 {
    /** build(). */
    public final Object b() {
        return new G();
    }
}
