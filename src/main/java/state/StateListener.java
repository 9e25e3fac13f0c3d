/*
 * Callback pair: one method for a state change carrying a flag, one for a four-number range
 * change.
 */
package state;

/**
 * Told when a state or a range of items changes.
 */
public interface StateListener {
    void onStateChanged(int first, int second, int third, boolean flag);

    void onRangeChanged(int first, int second, int third, int fourth);
}
