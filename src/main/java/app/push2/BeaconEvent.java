package app.push2;


import android.content.Context;

import app.core.Logger2;

import beacon.Beacon;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * A beacon enter (type 1) or exit (type 0) at the given time, sent as a region event request
 * when the request queue runs it. The reply's messages go to a PushMessageReceiver.
 */
public final class BeaconEvent extends ContextTask {
    public final Beacon beacon;
    public final long time;
    public final int type;

    public BeaconEvent(Context context, Beacon beacon, long time, int type) {
        super(context);
        this.beacon = beacon;
        this.time = time;
        this.type = type;
    }

    @Override
    public void run() {
        Context context = (Context) contextRef.get();
        if (context != null) {
            String eventType = type == 1 ? "iBeaconHit" : "iBeaconExit";
            try {
                RequestManager.post(context, eventType, RegionEvents.buildBeaconEventBody(context, beacon, eventType, time),
                        new RegionEventRequest(context, new PushMessageReceiver(context), beacon, eventType));
            } catch (JSONException | UnsupportedEncodingException e) {
                Logger2.logDebug("BeaconEvent", e.toString());
            }
        }
    }
}
