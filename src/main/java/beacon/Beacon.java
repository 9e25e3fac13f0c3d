/*
 * Serializable value type for a beacon, identified by uuid, major and minor.
 */
package beacon;

import java.io.Serializable;
import java.util.Objects;

/**
 * A beacon as the SDK tracks and reports it. Equality and hash use uuid, major and minor, so a
 * beacon seen again in a later scan matches the stored one.
 */
public final class Beacon implements Serializable {
   /**
    * The fields are public and mutable, so they must not change while the beacon is a key in a
    * hash-based collection, or lookups miss it.
    */
   public String uuid;
   public Integer major;
   public Integer minor;

   public Beacon() {
   }

   public Beacon(String uuid, Integer major, Integer minor) {
      this.uuid = uuid;
      this.major = major;
      this.minor = minor;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof Beacon)) {
         return false;
      }
      Beacon beacon = (Beacon) other;
      // Objects.equals treats two nulls as equal, so beacons that both lack a major can still
      // match.
      return Objects.equals(uuid, beacon.uuid) && Objects.equals(major, beacon.major)
              && Objects.equals(minor, beacon.minor);
   }

   @Override
   public int hashCode() {
      return Objects.hash(uuid, major, minor);
   }
}
