// Stand-in for Play services' fused location and geofencing clients (FusedLocationProviderClient,
// GeofencingClient). The last location is the newest one the platform LocationManager knows
// (Robolectric's shadow in tests); registered geofences are kept by request id.
package location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import api.ApiClient;
import api.ApiSettings;

import app.api.ApiInfo;
import app.api.MainThreadHandler;

import calls.CallBuilder;

import geofence.GeofencingApi;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import task.Task;

public final class GeofenceClient extends ApiClient {
   public static final ApiInfo API = GeofencingApi.API;
   /** The geofences the services hold, shared by every client. */
   public static final Map<String, GeofenceRequest> REGISTERED = new LinkedHashMap<>();

   public GeofenceClient(Context context, ApiInfo api, ApiSettings settings, MainThreadHandler handler) {
      super(context, api, settings);
   }

   @Override
   protected void run(CallBuilder.Call call, Task task) {
      LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      Location newest = null;
      for (String provider : manager.getAllProviders()) {
         Location location = manager.getLastKnownLocation(provider);
         if (location != null && (newest == null || location.getTime() > newest.getTime())) {
            newest = location;
         }
      }
      task.setResult(newest);
   }

   /**
    * Only records the requests, and its task completes at once. Play services' addGeofences also
    * takes a PendingIntent and later sends geofence transitions to it, which this stub never does.
    */
   public Task addGeofences(List<GeofenceRequest> requests) {
      Task task = new Task();
      synchronized (REGISTERED) {
         for (GeofenceRequest request : requests) {
            REGISTERED.put(request.requestId, request);
         }
      }
      task.setResult(null);
      return task;
   }

   public Task removeGeofences(List<String> requestIds) {
      Task task = new Task();
      synchronized (REGISTERED) {
         REGISTERED.keySet().removeAll(requestIds);
      }
      task.setResult(null);
      return task;
   }
}
