/*
 * Static holder for flags shared by the whole process.
 */
package playservices;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide flags of the Play services availability checks.
 */
public final class AvailabilityFlags {
    /** Set once the availability error notification has been cancelled (TaskDispatcher 0). */
    public static final AtomicBoolean notificationCanceled = new AtomicBoolean();

    /**
     * Private, so the class is used only through its static fields.
     */
    private AvailabilityFlags() {
    }
}
