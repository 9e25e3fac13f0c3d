/*
 * Byte-array identifier with converters to and from UUID and int. Equality and hashing compare
 * array contents.
 */
package beacon.location;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

/**
 * One identifier of a scanned beacon or region, held as its raw bytes: 16 bytes for a proximity
 * uuid, 2 bytes for a major or minor.
 */
public final class BeaconIdentifier implements Serializable {
   /**
    * Stored as given, not copied, so changing the array afterwards also changes equals and
    * hashCode.
    */
   public final byte[] value;

   public BeaconIdentifier(byte[] value) {
      this.value = value;
   }

   public static BeaconIdentifier fromUuid(String uuid) {
      // Throws IllegalArgumentException on text that is not a UUID.
      UUID parsed = UUID.fromString(uuid);
      // ByteBuffer is big-endian, so the most significant half comes first.
      return new BeaconIdentifier(ByteBuffer.allocate(16).putLong(parsed.getMostSignificantBits())
              .putLong(parsed.getLeastSignificantBits()).array());
   }

   public static BeaconIdentifier fromInt(int number) {
      // Only the low 16 bits survive; 70000 (0x11170) becomes {0x11, 0x70}, which reads back as
      // 4464.
      return new BeaconIdentifier(new byte[]{(byte) (number >> 8), (byte) number});
   }

   public UUID toUuid() {
      // A 2-byte major or minor identifier throws here; toString checks the length first.
      if (value.length != 16) {
         throw new UnsupportedOperationException("Only 16-byte identifiers can be converted to a UUID");
      }
      ByteBuffer buffer = ByteBuffer.wrap(value);
      return new UUID(buffer.getLong(), buffer.getLong());
   }

   /** Big-endian unsigned value of the bytes, as a major or minor is sent. */
   public int toInt() {
      int result = 0;
      for (byte b : value) {
         // Masking with 0xFF stops sign extension: {0x01, 0xF4} gives 500, not a negative value.
         result = (result << 8) | (b & 0xFF);
      }
      return result;
   }

   @Override
   public String toString() {
      return value.length == 16 ? toUuid().toString() : String.valueOf(toInt());
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof BeaconIdentifier && Arrays.equals(value, ((BeaconIdentifier) other).value);
   }

   @Override
   public int hashCode() {
      return Arrays.hashCode(value);
   }
}
