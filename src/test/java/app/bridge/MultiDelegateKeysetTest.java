package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import B2.Q_2;
import B2.T_2;
import B2.V_2;
import B2.W_2;

import java.security.GeneralSecurityException;

import org.junit.Test;

import app.crypto.AesCmacRegistration;
import app.crypto.AesCmacTest;

/** Job 22: keys made from a template into a keyset, and the keyset's handle. */
public class MultiDelegateKeysetTest {

    @Test
    public void createdKeysHaveDistinctIdsAndHandleRefusesEmptyKeyset() throws Exception {
        AesCmacRegistration.registerKeyManagers();
        Q_2 template = (Q_2) MultiDelegate.createKeyWithPrefix(AesCmacTest.CMAC_KEY_TYPE, AesCmacTest.formatBytes(32, 16)).target;
        T_2 keyset = new T_2();
        MultiDelegate manager = new MultiDelegate(22, keyset);
        GeneralSecurityException e = assertThrows(GeneralSecurityException.class, manager::getKeysetHandle);
        assertEquals("empty keyset", e.getMessage());

        V_2 first = manager.createKey(template);
        ((W_2) keyset.n).q().add(first);
        V_2 second = manager.createKey(template);
        ((W_2) keyset.n).q().add(second);

        assertNotEquals(0, first.r());
        assertNotEquals(first.r(), second.r());
        assertTrue(manager.list(second.r()));
        assertEquals(2, ((W_2) manager.getKeysetHandle().value).p());
    }
}
