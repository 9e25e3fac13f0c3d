/*
 * Activity that only hosts an alert dialog; any dismissal, by either button or back, finishes the
 * activity.
 */
package ie.imobile.extremepush.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Asks the user to turn location on while both location providers are off.
 */
public class LocationDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings starts the location settings screen, and the activity still finishes when the
        // dialog closes.
        new AlertDialog.Builder(this)
                .setMessage("Location services are off. Turn them on?")
                .setPositiveButton("Settings", (dialog, which) ->
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
