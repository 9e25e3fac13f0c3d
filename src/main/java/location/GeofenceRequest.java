/*
 * Immutable value of one circular geofence; RangingData fills it from the id, latitude, longitude
 * and radius fields of the location check reply, narrowing the radius to float.
 */
package location;

/**
 * One geofence to register: a circle of radius metres around a point, named by its request id.
 */
public final class GeofenceRequest {
   public final String requestId;
   public final double latitude;
   public final double longitude;
   public final float radius;

   public GeofenceRequest(String requestId, double latitude, double longitude, float radius) {
      this.requestId = requestId;
      this.latitude = latitude;
      this.longitude = longitude;
      this.radius = radius;
   }
}
