// Stands in for Kotlin's two-argument function type Function2 (obfuscated n4.p), as a suspend
// lambda is called: invoke(value, continuation).
package n4;

public interface p_2 {
    Object invoke(Object value, Object continuation);
}
