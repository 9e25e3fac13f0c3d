/*
 * A region value whose fields are set once: the constructor copies the identifiers, getIdentifier
 * reads them by position, and equals and hashCode both use only uniqueId, which must not be null.
 */
package beacon.location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A beacon region: a unique id and the identifiers a beacon must match (none matches every
 * beacon). Regions are equal when their unique ids are, so a region built from the id alone
 * stops the one that was started.
 */
public final class SessionManager implements Serializable {
   public final String uniqueId;
   public final List identifiers;

   public SessionManager(String uniqueId, List identifiers) {
      this.uniqueId = uniqueId;
      // Copying means later changes to the caller's list don't alter the region, and null becomes
      // an empty list.
      this.identifiers = identifiers == null ? new ArrayList<>() : new ArrayList<>(identifiers);
   }

   /** Null when the region has fewer identifiers than index + 1. */
   public BeaconIdentifier getIdentifier(int index) {
      // For example, with identifiers uuid and major, index 1 gives the major and index 2 gives
      // null.
      return index < identifiers.size() ? (BeaconIdentifier) identifiers.get(index) : null;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof SessionManager && uniqueId.equals(((SessionManager) other).uniqueId);
   }

   @Override
   public int hashCode() {
      return uniqueId.hashCode();
   }
}
