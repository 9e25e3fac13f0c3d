/*
 * Mutable result holder; the region is untyped and is set together with inside.
 */
package monitoring;

/**
 * A monitoring result: whether the device is inside the region.
 */
public final class RegionEvent {
   public boolean inside;
   public Object region;
}
