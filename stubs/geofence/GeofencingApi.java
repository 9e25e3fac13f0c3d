// Stand-in for Play services' LocationServices: the location api and its geofencing client.
package geofence;

import android.content.Context;

import api.ApiDefaults;

import app.api.ApiInfo;
import app.api.ApiSettings;
import app.api.MainThreadHandler;
import app.util.Utils;

import location.GeofenceClient;

public final class GeofencingApi {
   public static final ApiInfo API = new ApiInfo("LocationServices.API", new Utils(), new ApiSettings());

   public static GeofenceClient getClient(Context context) {
      return new GeofenceClient(context, GeofenceClient.API, ApiDefaults.SETTINGS, MainThreadHandler.MAIN_HANDLER);
   }
}
