/*
 * Sends a location or beacon region event and interprets the numeric "code" field of the JSON
 * response. Code 901 switches off the shared ConnectionManager, processes its pending requests and
 * clears a stored shared string. A response that cannot be parsed maps to -14: a local message for
 * the event type is built through RegionEvents and dispatched with ActionDispatcher, then the
 * listener's onFailure is called. Which event fields are filled depends on the constructor used.
 */
package app.push2;

import android.content.Context;
import android.location.Location;

import app.action.ActionDispatcher;
import beacon.Beacon;
import app.core.Logger2;
import app.network.AsyncRequest;
import app.util.AppUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegionEventRequest extends AsyncRequest {
    /**
     * Beacon events fill beacon, and location events fill location and regionId; fields a
     * constructor does not set stay null.
     */
    public Beacon beacon;
    public Location location;
    public String eventType;
    public String regionId;

    /**
     * Sets no event fields, not even eventType.
     */
    public RegionEventRequest(Context context, MessageListener listener) {
        super(context, listener);
    }

    public RegionEventRequest(Context context, PushMessageReceiver receiver, Location location, String regionId, String eventType) {
        super(context, receiver);
        this.location = location;
        this.regionId = regionId;
        this.eventType = eventType;
    }

    public RegionEventRequest(Context context, PushMessageReceiver receiver, Beacon beacon, String eventType) {
        super(context, receiver);
        this.beacon = beacon;
        this.eventType = eventType;
    }

    @Override
    public final void onResponse(int code, String response, IOException exception) {
        String eventType = this.eventType;
        int errorCode;
        try {
            // optInt gives -1 when "code" is missing or not numeric, so {"code":901} yields 901
            // and {} yields -1.
            errorCode = new JSONObject(response).optInt("code", -1);
        } catch (JSONException | NullPointerException e) {
            Logger2.logDebug("f", e.toString());
            errorCode = -14;
        }

        // enabled lives on the singleton, so this switches off the manager for every later
        // request, not just this one.
        if (errorCode == 901) {
            ConnectionManager manager = ConnectionManager.getInstance();
            manager.enabled = false;
            manager.processPendingRequests();
            Context context = (Context) contextRef.get();
            if (context != null) {
                AppUtils.setSharedString(context, "");
            }
        }

        // Only the parse-failure case reaches this block, so codes such as -1 or 200 trigger no
        // dispatch and no onFailure.
        if (errorCode == -14) {
            ActionDispatcher dispatcher = new ActionDispatcher();
            Context context = (Context) contextRef.get();
            if (context != null) {
                try {
                    // Five event types are recognised; "locationCheck" and any other value
                    // dispatch nothing but still reach onFailure.
                    if (eventType.equals("locationHit")) {
                        dispatcher.dispatch((Context) contextRef.get(), RegionEvents.getLocationHitMessage(context, regionId, location));
                    } else if (eventType.equals("locationExit")) {
                        dispatcher.dispatch((Context) contextRef.get(), RegionEvents.getLocationExitMessage(context, regionId, location));
                    } else if (eventType.equals("iBeaconHit")) {
                        dispatcher.dispatch((Context) contextRef.get(), RegionEvents.getBeaconHitMessage(context, beacon));
                    } else if (eventType.equals("iBeaconExit")) {
                        dispatcher.dispatch((Context) contextRef.get(), RegionEvents.getBeaconExitMessage(context, beacon));
                    } else if (eventType.equals("locationCheck")) {
                        // Nothing is dispatched for a location check
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    // Errors while building the message are only printed, and onFailure is still
                    // called afterwards, but only when the Context is still reachable.
                    e.printStackTrace();
                }
                ((MessageListener) listener).onFailure(code, response, exception);
            }
        }
    }
}
