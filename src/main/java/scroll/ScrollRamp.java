/*
 * Maps a clock time to an auto-scroll speed factor: valueAt picks the rise or the stopped phase by
 * comparing the time with startTime and stopTime, and constrain clamps each phase's progress to
 * [0, 1].
 */
package scroll;

/**
 * The ramp of an auto-scroll: the value rises from 0 to 0.5 over rampUpDuration after startTime,
 * and once stopped at stopTime from 1 - stopValue to 1 over rampDownDuration.
 */
public final class ScrollRamp {
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public long startTime = Long.MIN_VALUE;
    /** -1 until the ramp is stopped. */
    public long stopTime = -1L;
    /** When the last scroll delta was taken; 0 until the ramp is started. */
    public long lastTime;
    public float stopValue;
    /** Pixels per millisecond at full speed; its sign is the direction. */
    public float velocity;

    public float valueAt(long time) {
        if (time < startTime) {
            return 0.0f;
        }
        // A stopTime of -1 or one still ahead keeps the rise. Before startTime is set, time -
        // Long.MIN_VALUE overflows to a negative number for non-negative times, so the rise stays
        // 0. With 500 ms ramps, 250 ms after start gives 0.5 * 0.5 = 0.25.
        if (stopTime < 0 || time < stopTime) {
            return 0.5f * constrain((time - startTime) / (float) rampUpDuration);
        }
        // Example: stopValue 0.4 and 250 ms after stop give 0.6 + 0.4 * 0.5 = 0.8.
        return (1.0f - stopValue) + stopValue * constrain((time - stopTime) / (float) rampDownDuration);
    }

    private static float constrain(float value) {
        return value < 0.0f ? 0.0f : Math.min(value, 1.0f);
    }
}
