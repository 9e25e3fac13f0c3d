// Stands in for Play services' BaseGmsClient (obfuscated com.google.android.gms.common.internal.a):
// a client bound to a Play services service; e(reason) disconnects it, keeping the reason.
package com.google.android.gms.common.internal;

public class a_2 {
    public boolean connected;
    public String disconnectMessage;

    public void e(String reason) {
        disconnectMessage = reason;
        connected = false;
    }
}
