/*
 * Holds a circular geographic region as a mutable id, center latitude and longitude, and radius,
 * with value equality and a readable text form.
 */
package app.notification;

import java.util.Arrays;

public final class GeoRegion {
    public String id;
    public double latitude;
    public double longitude;
    public float radius;

    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            if (o instanceof GeoRegion) {
                GeoRegion r = (GeoRegion)o;
                // Radius is not compared, so two regions that differ only in radius are equal; the
                // id match ignores case, while coordinates must match exactly.
                if (r.id.equalsIgnoreCase(this.id) && r.latitude == this.latitude && r.longitude == this.longitude) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Equal regions hash alike: the id folded by code point as equalsIgnoreCase folds it; the
        // coordinates are left out, as == makes 0.0 and -0.0 equal.
        return id == null ? 0 : Arrays.hashCode(id.codePoints().map(c -> Character.toLowerCase(Character.toUpperCase(c))).toArray());
    }

    @Override
    public final String toString() {
        String id = this.id;
        double latitude = this.latitude;
        double longitude = this.longitude;
        float radius = this.radius;
        StringBuilder builder = new StringBuilder();
        // Yields text such as "id: a latitude: 1.0 longitude 2.0 radius: 3.0".
        builder.append("id: ").append(id).append(" latitude: ").append(latitude).append(" longitude ").append(longitude).append(" radius: ").append(radius);
        return builder.toString();
    }
}
