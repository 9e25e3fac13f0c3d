package spans;

/**
 * Marks a span of text that is deleted only as a whole (see GeofenceMonitor.deleteSpansInRange).
 */
public class SpanMarker {
}
