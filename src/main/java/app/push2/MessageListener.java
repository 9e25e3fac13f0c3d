/*
 * Receives either a message string or a failure with its code, text and exception.
 */
package app.push2;

import java.io.IOException;

public interface MessageListener {
    void onMessage(String message);
    void onFailure(int code, String message, IOException exception);
}
