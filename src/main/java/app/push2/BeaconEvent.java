package app.push2;

import G2.u_2;
import G4.w_2;
import G4.x_2;

import android.content.Context;

import app.core.Logger2;
import app.util.AppUtils;

import beacon.Beacon;

import java.io.UnsupportedEncodingException;

import K4.r_2;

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
                send(context, eventType, RegionEvents.buildBeaconEventBody(context, beacon, eventType, time),
                        new RegionEventRequest(context, new PushMessageReceiver(context), beacon, eventType));
            } catch (JSONException | UnsupportedEncodingException e) {
                Logger2.logDebug("BeaconEvent", e.toString());
            }
        }
    }

    /**
     * Posts a region event body to /push/api/ and its event type; the request hears the reply.
     */
    public static void send(Context context, String eventType, x_2 body, RegionEventRequest request) {
        String url = AppUtils.getServerUrl(context) + "/push/api/" + eventType;
        RequestManager.init(context);
        w_2 builder = new w_2(0);
        builder.y(url);
        builder.p(body);
        new r_2(RequestManager.client, new u_2(builder)).d(request);
        Logger2.logDebug("BeaconEvent", "Sent request to: " + url);
    }
}
