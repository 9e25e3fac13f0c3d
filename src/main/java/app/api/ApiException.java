/*
 * Wraps a Status in a checked exception whose message is the status code, ": ", then the status
 * message, or an empty string when that message is null.
 */
package app.api;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {

    public final Status status;

    public ApiException(Status status) {
        super(buildMessage(status));
        this.status = status;
    }

    private static String buildMessage(Status status) {
        int statusCode = status.statusCode;
        String message = status.statusMessage != null ? status.statusMessage : "";

        // The builder's capacity is the exact output length: code 7 with message "Timeout" gives 1
        // + 7 + 2 = 10 characters, "7: Timeout".
        return new StringBuilder(
                String.valueOf(statusCode).length()
                        + String.valueOf(message).length()
                        + 2)
                .append(statusCode)
                .append(": ")
                .append(message)
                .toString();
    }
}
