/*
 * The kind picks one of two roles. Kind 0 only carries a ranging result and has no context. Kind
 * 17 runs the check: process posts a "locationCheck" request with this object as its listener, and
 * onMessage syncs the watched geofences and beacons with the reply, comparing it against the reply
 * stored last time. Only the context constructor sets contextRef, so process and onMessage need an
 * object made that way.
 */
package ranging;

import android.content.Context;
import android.location.Location;
import android.util.Pair;

import app.core.Logger2;
import app.push2.MessageListener;
import app.push2.RegionEventRequest;
import app.push2.RegionEvents;
import app.push2.RequestManager;
import app.util.AppUtils;

import beacon.Beacon;
import beacon.BeaconServiceController;

import beacon.location.GeofenceMonitor;
import beacon.location.SessionManager;

import geofence.GeofencingApi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import location.GeofenceRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kind 0 pairs the beacons of a ranging result (first) with their region (second). Kind 17 is the
 * location check: it sends the last known location with the device id; the reply names the
 * locations and beacons to watch.
 */
public final class RangingData implements MessageListener {
   public final int kind;
   public final Object first;
   public final Object second;
   /**
    * Weak, so a pending request doesn't keep the context alive.
    */
   public final WeakReference contextRef;

   public RangingData(Collection beacons, SessionManager region) {
      this.kind = 0;
      this.first = beacons;
      this.second = region;
      this.contextRef = null;
   }

   public RangingData(Context context, int kind) {
      this.kind = kind;
      this.first = null;
      this.second = null;
      this.contextRef = new WeakReference<>(context);
   }

   public void process(String deviceId) {
      Context context = (Context) contextRef.get();
      Location location = GeofenceMonitor.lastLocation;
      // This object is the request's listener, so the reply comes back to onMessage and a failure
      // to onFailure.
      RegionEventRequest request = new RegionEventRequest(context, this);
      request.eventType = "locationCheck";
      request.location = location;
      try {
         // An error while building or encoding the body is only logged, and no retry is made.
         RequestManager.post(context, "locationCheck", RegionEvents.buildLocationEventBody(context, null, location, "locationCheck"), request);
         Logger2.logDebug("LocationsCheckGeofence", "Location check for device " + deviceId);
      } catch (JSONException | UnsupportedEncodingException e) {
         Logger2.logDebug("LocationsCheckGeofence", e.toString());
      }
   }

   /**
    * The reply lists the locations (id, latitude, longitude, radius in metres) and the beacons
    * (uuid, major, minor) to watch, each with the messages to show offline for its events. It is
    * kept as SHARED_LOCATIONS; the geofences of the locations are registered and the beacons
    * queued to be watched, while those of the previous reply no longer listed are dropped.
    */
   @Override
   public void onMessage(String message) {
      Context context = (Context) contextRef.get();
      try {
         JSONObject reply = new JSONObject(message);
         // The previous reply is read before it is overwritten, so the old and new lists can be
         // compared; when nothing is stored, it defaults to an empty object, which lists nothing.
         JSONObject previous = new JSONObject(AppUtils.getString(context, "SHARED_LOCATIONS", "{}"));
         // The raw reply is stored before any parsing, so even if a later step throws, the next
         // reply is compared against this one.
         AppUtils.putString(context, "SHARED_LOCATIONS", message);
         ArrayList requests = new ArrayList<>();
         HashSet ids = new HashSet<>();
         JSONArray locations = reply.optJSONArray("locations");
         // A missing locations array gives null, and the loop condition then ends the loop at
         // once, so no geofences are added.
         for (int index = 0; locations != null && index < locations.length(); index++) {
            JSONObject location = locations.getJSONObject(index);
            requests.add(new GeofenceRequest(location.getString("id"), location.getDouble("latitude"),
                    location.getDouble("longitude"), (float) location.getDouble("radius")));
            ids.add(location.getString("id"));
         }
         // Created lazily, so the stale entries below have a list to go into.
         if (GeofenceMonitor.pendingGeofences == null) {
            GeofenceMonitor.pendingGeofences = new ArrayList<>();
         }
         JSONArray stale = previous.optJSONArray("locations");
         for (int index = 0; stale != null && index < stale.length(); index++) {
            JSONObject location = stale.getJSONObject(index);
            // A location is queued only if its id has left the list. With previous ids {A, B} and
            // new ids {B, C}, only A goes into pendingGeofences; B is not queued even if its
            // coordinates changed.
            if (!ids.contains(location.getString("id"))) {
               GeofenceMonitor.pendingGeofences.add(new GeofenceRequest(location.getString("id"), location.getDouble("latitude"),
                       location.getDouble("longitude"), (float) location.getDouble("radius")));
            }
         }
         // The new geofences are registered first, and then replaceGeofences is called with the
         // weak context reference.
         GeofencingApi.getClient(context).addGeofences(requests);
         GeofenceMonitor.replaceGeofences(contextRef);

         List beacons = beacons(reply);
         BeaconServiceController controller = BeaconServiceController.getInstance();
         // Beacons found only in the previous reply are queued with action 1, then every beacon of
         // the new reply with action 0, before the controller processes its queue. contains relies
         // on Beacon's equals: with previous [X, Y] and new [Y, Z], the queue gets (1,X), (0,Y),
         // (0,Z).
         for (Beacon beacon : (List<Beacon>) beacons(previous)) {
            if (!beacons.contains(beacon)) {
               controller.pendingActions.add(Pair.create(1, beacon));
            }
         }
         for (Beacon beacon : (List<Beacon>) beacons) {
            controller.pendingActions.add(Pair.create(0, beacon));
         }
         controller.process();
      } catch (JSONException e) {
         Logger2.logDebug("LocationsCheckGeofence", e.toString());
      }
   }

   private static List beacons(JSONObject reply) throws JSONException {
      ArrayList beacons = new ArrayList<>();
      JSONArray list = reply.optJSONArray("beacons");
      for (int index = 0; list != null && index < list.length(); index++) {
         JSONObject beacon = list.getJSONObject(index);
         // The conditional's type is Integer, so a missing major or minor is passed as null rather
         // than 0.
         beacons.add(new Beacon(beacon.getString("uuid"), beacon.has("major") ? beacon.getInt("major") : null,
                 beacon.has("minor") ? beacon.getInt("minor") : null));
      }
      return beacons;
   }

   @Override
   public void onFailure(int code, String message, IOException exception) {
      // The failure is only logged, and the stored locations and registered geofences stay as they
      // were.
      Logger2.logDebug("LocationsCheckGeofence", "Location check failed with code " + code);
   }
}
