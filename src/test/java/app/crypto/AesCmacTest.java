/*
 * Exercises the AES-CMAC key type in two ways. The first goes through KeyRegistry after loading
 * the registration class: it creates keys from a serialized format and wraps their primitives in a
 * PrimitiveGroup. The second goes straight through AesCmacKeyManager to check that a format
 * round-trips and that wrong sizes are refused. formatBytes builds the serialized format that both
 * tests parse, and wrap assembles the groups whose primary and extra keys decide which tags
 * verify.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import keys.KeyFactory;

import com.google.protobuf.ByteString;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import org.junit.Test;

import app.keys.KeyTypeHandler;
import app.primitives.KeyRegistry;
import app.primitives.MacPrimitive;
import app.primitives.PrimitiveGroup;
import app.proto.CmacKeyFormat;

/** Job 22: the registered AES-CMAC key type makes keys whose MACs verify; formats are checked. */
public class AesCmacTest {

    /**
     * The type URL the registration class is expected to register under; the first test looks the
     * manager up by it.
     */
    public static final String CMAC_KEY_TYPE = "type.googleapis.com/app.proto.CmacKey";
    private static final byte[] MESSAGE = "hello".getBytes(StandardCharsets.UTF_8);

    /** A CmacKeyFormat on the wire: key_size (field 1), params (field 2) holding tag_size (field 1). */
    public static byte[] formatBytes(int keySize, int tagSize) {
        return new byte[] {8, (byte) keySize, 18, 2, 8, (byte) tagSize};
    }

    private static CmacKeyFormat format(KeyFactory factory, int keySize, int tagSize) throws Exception {
        // The parsed result is cast to CmacKeyFormat, so the factory must parse into that message
        // type or the cast fails.
        return (CmacKeyFormat) factory.parseKeyFormat(ByteString.copyFrom(formatBytes(keySize, tagSize), 0, 6));
    }

    private static MacPrimitive wrap(Object primary, Object... others) throws GeneralSecurityException {
        PrimitiveGroup group = new PrimitiveGroup();
        // Extra keys go in first as non-primary, and the primary is added last with the true flag;
        // the group is then wrapped into one MacPrimitive.
        for (Object other : others) group.add(other, false);
        group.add(primary, true);
        return (MacPrimitive) KeyRegistry.wrap(group, MacPrimitive.class);
    }

    @Test
    public void registeredKeyTypeMakesMacThatVerifiesOnlyItsMessageAndKey() throws Exception {
        // Loading the class by name runs its static initialisation, which is relied on to register
        // the manager before getKeyManager is called.
        Class.forName("app.crypto.AesCmacRegistration");
        KeyTypeHandler handler = KeyRegistry.getKeyManager(CMAC_KEY_TYPE);
        KeyFactory factory = handler.keyFactory();
        CmacKeyFormat format = format(factory, 32, 16);
        factory.validateKeyFormat(format);
        // Two keys from the same format give two independent primitives, used below to show that a
        // tag verifies only under the key that made it.
        Object first = handler.getPrimitive(factory.createKey(format), MacPrimitive.class);
        Object second = handler.getPrimitive(factory.createKey(format), MacPrimitive.class);

        MacPrimitive mac = wrap(first);
        byte[] tag = mac.computeMac(MESSAGE);
        // The tag length follows the tag size of 16 written into the format.
        assertEquals(16, tag.length);
        mac.verifyMac(tag, MESSAGE);
        // Changing a single letter of the message must make verification fail.
        assertThrows(GeneralSecurityException.class, () -> mac.verifyMac(tag, "hellO".getBytes(StandardCharsets.UTF_8)));
        assertThrows(GeneralSecurityException.class, () -> wrap(second).verifyMac(tag, MESSAGE));
        // A group computes with its primary key and accepts tags of any of its keys.
        MacPrimitive both = wrap(second, first);
        both.verifyMac(tag, MESSAGE);
        // The group computes with second, its primary, so a group holding only second accepts that
        // tag.
        wrap(second).verifyMac(both.computeMac(MESSAGE), MESSAGE);
    }

    @Test
    public void formatParsesBackAndWrongSizesAreRefused() throws Exception {
        // Built directly, without the registry, so parsing and validation run on the manager
        // itself.
        AesCmacKeyManager manager = new AesCmacKeyManager(CmacKeyFormat.class);
        // Serialising the parsed format gives back the same bytes, so the field layout
        // round-trips.
        assertArrayEquals(formatBytes(32, 12), format(manager, 32, 12).toByteArray());
        // A key size of 16 is refused, and the message names 32 as the only accepted size.
        GeneralSecurityException e = assertThrows(GeneralSecurityException.class, () -> manager.validateKeyFormat(format(manager, 16, 16)));
        assertEquals("AesCmacKey size wrong, must be 32 bytes", e.getMessage());
        // A tag size of 9 is refused as too short and 17 as too long, while 16 passes validation
        // in the first test.
        e = assertThrows(GeneralSecurityException.class, () -> manager.validateKeyFormat(format(manager, 32, 9)));
        assertEquals("tag size too short", e.getMessage());
        e = assertThrows(GeneralSecurityException.class, () -> manager.validateKeyFormat(format(manager, 32, 17)));
        assertEquals("tag size too long", e.getMessage());
    }
}
