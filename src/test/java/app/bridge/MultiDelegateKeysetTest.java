/*
 * Checks the keyset path of a MultiDelegate built with 22 and a KeysetBuilder: keys made from an
 * AES-CMAC template, key listing and handle creation.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import keysets.KeyTemplate;
import keysets.KeysetBuilder;
import keysets.KeysetKey;
import keysets.Keyset;

import java.security.GeneralSecurityException;

import org.junit.Test;

import app.crypto.AesCmacRegistration;
import app.crypto.AesCmacTest;

/** Job 22: keys made from a template into a keyset, and the keyset's handle. */
public class MultiDelegateKeysetTest {

    @Test
    public void createdKeysHaveDistinctIdsAndHandleRefusesEmptyKeyset() throws Exception {
        AesCmacRegistration.registerKeyManagers();
        KeyTemplate template = (KeyTemplate) MultiDelegate.createKeyWithPrefix(AesCmacTest.CMAC_KEY_TYPE, AesCmacTest.formatBytes(32, 16)).target;
        KeysetBuilder keyset = new KeysetBuilder();
        MultiDelegate manager = new MultiDelegate(22, keyset);
        // With no keys in the keyset yet, getKeysetHandle refuses it with this message.
        GeneralSecurityException e = assertThrows(GeneralSecurityException.class, manager::getKeysetHandle);
        assertEquals("empty keyset", e.getMessage());

        // createKey does not add the key to the keyset. The test appends each key to the builder's
        // list itself, and the final count of 2 shows that no extra copies were added.
        KeysetKey first = manager.createKey(template);
        ((Keyset) keyset.instance).getKeyList().add(first);
        KeysetKey second = manager.createKey(template);
        ((Keyset) keyset.instance).getKeyList().add(second);

        // Ids are nonzero and differ between two keys made from one template; list reports true
        // for an id present in the keyset.
        assertNotEquals(0, first.getKeyId());
        assertNotEquals(first.getKeyId(), second.getKeyId());
        assertTrue(manager.list(second.getKeyId()));
        assertEquals(2, ((Keyset) manager.getKeysetHandle().value).getKeyCount());
    }
}
