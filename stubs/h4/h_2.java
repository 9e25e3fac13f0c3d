// Stands in for Kotlin's coroutine Continuation (obfuscated h4.h): where a suspended call goes on.
package h4;

public interface h_2 {
}
