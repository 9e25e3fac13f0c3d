// Stands in for Play services' BaseGmsClient (com.google.android.gms.common.internal.BaseGmsClient):
// a client bound to a Play services service; disconnect(reason) disconnects it, keeping the reason.
package com.google.android.gms.common.internal;

public class BaseGmsClient {
    public boolean connected;
    public String disconnectMessage;

    public void disconnect(String reason) {
        disconnectMessage = reason;
        connected = false;
    }
}
