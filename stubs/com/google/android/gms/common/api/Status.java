// Stands in for Google Play services' com.google.android.gms.common.api.Status: a status code (m)
// and an optional status message (n).
package com.google.android.gms.common.api;

public final class Status {
    public final int m;
    public final String n;

    public Status(int statusCode, String statusMessage) {
        this.m = statusCode;
        this.n = statusMessage;
    }
}
