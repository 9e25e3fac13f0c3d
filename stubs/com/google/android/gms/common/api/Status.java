// Stands in for Google Play services' com.google.android.gms.common.api.Status: a status code (statusCode)
// and an optional status message (statusMessage).
package com.google.android.gms.common.api;

public final class Status {
    public final int statusCode;
    public final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }
}
