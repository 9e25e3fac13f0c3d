package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.m_2;

import com.google.crypto.tink.shaded.protobuf.i_2;
import com.google.crypto.tink.shaded.protobuf.v_2;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import org.junit.Test;

import app.keys.KeyTypeHandler;
import app.primitives.KeyRegistry;
import app.primitives.MacPrimitive;
import app.primitives.PrimitiveGroup;
import app.proto.CmacKey;
import app.proto.CmacKeyFormat;
import app.proto.CmacParams;

public class AesCmacTest {

    public static final String CMAC_KEY_TYPE = "type.googleapis.com/app.proto.CmacKey";
    private static final byte[] MESSAGE = "hello".getBytes(StandardCharsets.UTF_8);

    public static CmacKeyFormat format(int keySize, int tagSize) {
        v_2 params = CmacParams.newBuilder();
        CmacParams.setTagSize((CmacParams) params.n, tagSize);
        v_2 format = CmacKeyFormat.newBuilder();
        CmacKeyFormat.setKeySize((CmacKeyFormat) format.n, keySize);
        CmacKeyFormat.setParams((CmacKeyFormat) format.n, (CmacParams) params.a());
        return (CmacKeyFormat) format.a();
    }

    private static MacPrimitive wrap(Object primary, Object... others) throws GeneralSecurityException {
        PrimitiveGroup group = new PrimitiveGroup();
        for (Object other : others) group.add(other, false);
        group.add(primary, true);
        return (MacPrimitive) KeyRegistry.wrap(group, MacPrimitive.class);
    }

    @Test
    public void registrationRunsWhenClassLoads() throws Exception {
        Class.forName("app.crypto.AesCmacRegistration");

        KeyTypeHandler cmac = KeyRegistry.getKeyManager(CMAC_KEY_TYPE);
        assertEquals(9, cmac.kind);
        assertTrue(KeyRegistry.isNewKeyAllowed(CMAC_KEY_TYPE));
        assertEquals(0, KeyRegistry.getKeyManager("type.googleapis.com/app.proto.CmacKeyFormat").kind);
    }

    @Test
    public void newKeyMakesMacThatVerifiesOnlyItsMessageAndKey() throws Exception {
        AesCmacRegistration.registerKeyManagers();
        KeyTypeHandler handler = KeyRegistry.getKeyManager(CMAC_KEY_TYPE);
        m_2 factory = handler.keyFactory();
        CmacKeyFormat format = format(32, 16);
        factory.d(format);
        Object first = handler.getPrimitive(factory.a(format), MacPrimitive.class);
        Object second = handler.getPrimitive(factory.a(format), MacPrimitive.class);

        MacPrimitive mac = wrap(first);
        byte[] tag = mac.computeMac(MESSAGE);
        assertEquals(16, tag.length);
        mac.verifyMac(tag, MESSAGE);
        assertThrows(GeneralSecurityException.class,
                () -> mac.verifyMac(tag, "hellO".getBytes(StandardCharsets.UTF_8)));
        assertThrows(GeneralSecurityException.class, () -> wrap(second).verifyMac(tag, MESSAGE));
        // A group computes with its primary key and accepts tags of any of its keys.
        MacPrimitive both = wrap(second, first);
        both.verifyMac(tag, MESSAGE);
        wrap(second).verifyMac(both.computeMac(MESSAGE), MESSAGE);
    }

    @Test
    public void formatOfWrongKeyOrTagSizeIsRefused() {
        AesCmacKeyManager manager = new AesCmacKeyManager(CmacKeyFormat.class);
        GeneralSecurityException e = assertThrows(GeneralSecurityException.class, () -> manager.d(format(16, 16)));
        assertEquals("AesCmacKey size wrong, must be 32 bytes", e.getMessage());
        e = assertThrows(GeneralSecurityException.class, () -> manager.d(format(32, 9)));
        assertEquals("tag size too short", e.getMessage());
        e = assertThrows(GeneralSecurityException.class, () -> manager.d(format(32, 17)));
        assertEquals("tag size too long", e.getMessage());
    }

    @Test
    public void formatWrittenToBytesParsesBack() throws Exception {
        byte[] bytes = format(32, 12).toByteArray();
        CmacKeyFormat parsed = (CmacKeyFormat) new AesCmacKeyManager(CmacKeyFormat.class).c(i_2.h(bytes, 0, bytes.length));
        assertEquals(32, parsed.getKeySize());
        assertEquals(12, parsed.getParams().getTagSize());
    }
}
