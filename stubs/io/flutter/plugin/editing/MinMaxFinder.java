// Stands in for the Flutter engine's corner transform of TextInputPlugin (its MinMax finder):
// inspect maps a point of the editable rect through the 4x4 column-major transform and widens the
// bounds quad (minX, maxX, minY, maxY) to hold it; the perspective divide is skipped for a simple transform.
package io.flutter.plugin.editing;

public final class MinMaxFinder {
    public final boolean simple;
    public final double[] transform;
    public final double[] bounds;

    public MinMaxFinder(boolean simple, double[] transform, double[] bounds) {
        this.simple = simple;
        this.transform = transform;
        this.bounds = bounds;
    }

    public void inspect(double x, double y) {
        double[] m = transform;
        double w = simple ? 1.0 : m[3] * x + m[7] * y + m[15];
        double tx = (m[0] * x + m[4] * y + m[12]) / w;
        double ty = (m[1] * x + m[5] * y + m[13]) / w;
        bounds[0] = Math.min(bounds[0], tx);
        bounds[1] = Math.max(bounds[1], tx);
        bounds[2] = Math.min(bounds[2], ty);
        bounds[3] = Math.max(bounds[3], ty);
    }
}
