// Stands in for kotlinx.coroutines' Flow (obfuscated A4.g): a stream of values.
package A4;

public interface g_2 {
}
