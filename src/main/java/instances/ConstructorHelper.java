/*
 * Holds one static check, checkFilters, that is consulted before constructing by reflection; its
 * answer is fixed.
 */
package instances;

/**
 * Reflection access filters for the constructors GeofenceMonitor.createTypeAdapter uses. No filter
 * is installed, so the check always allows reflective access.
 */
public final class ConstructorHelper {
    public static boolean checkFilters() {
        return true;
    }
}
