/*
 * Serializable carrier of a scanned beacon's identifier list, which is stored as given without
 * copying.
 */
package beacon.location;

import java.io.Serializable;
import java.util.List;

/**
 * A beacon as the scanner delivers it in ranging data: its identifiers in order (uuid, major,
 * minor).
 */
public final class ScannedBeacon implements Serializable {
   public final List identifiers;

   public ScannedBeacon(List identifiers) {
      this.identifiers = identifiers;
   }
}
