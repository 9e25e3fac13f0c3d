// Stands in for kotlinx.coroutines' Flow: a stream of values.
package kotlinx.coroutines.flow;

/**
 * Lacks Flow's collect method.
 */
public interface Flow {
}
