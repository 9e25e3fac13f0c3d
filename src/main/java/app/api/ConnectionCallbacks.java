/*
 * Callbacks for a connection being made, with a hint bundle, or being suspended with an int cause.
 */
package app.api;

import android.os.Bundle;

public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
