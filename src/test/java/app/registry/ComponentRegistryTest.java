/*
 * Checks that ComponentRegistry discovers components from a metadata Bundle, creating only the
 * entries whose value is "androidx.startup". Each component's dependencies are created before it,
 * and each instance is created once and kept in instances. Sender depends on Store, while Ping and
 * Pong depend on each other to form a cycle. The static created list records the order of creation
 * and is cleared before discovery.
 */
package app.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import app.errors.ComponentInitException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentRegistryTest {
    /**
     * Static and shared by every test in the class, so it is cleared before it is relied on.
     */
    static final List<String> created = new ArrayList<>();

    public static class Store implements Component {
        public Object create(Context context) {
            created.add("store");
            return "store";
        }

        /**
         * A raw, empty list means Store has no dependencies and can be created first.
         */
        public List dependencies() {
            return Collections.emptyList();
        }
    }

    public static class Sender implements Component {
        public Object create(Context context) {
            created.add("sender");
            return "sender";
        }

        public List dependencies() {
            return Arrays.asList(Store.class);
        }
    }

    public static class Ping implements Component {
        public Object create(Context context) {
            return "ping";
        }

        public List dependencies() {
            return Arrays.asList(Pong.class);
        }
    }

    public static class Pong implements Component {
        public Object create(Context context) {
            return "pong";
        }

        public List dependencies() {
            return Arrays.asList(Ping.class);
        }
    }

    @Test
    public void discoversNamedComponentsAndCreatesDependenciesFirstOnce() {
        ComponentRegistry registry = new ComponentRegistry(RuntimeEnvironment.getApplication());
        Bundle metadata = new Bundle();
        metadata.putString(Sender.class.getName(), "androidx.startup");
        // Ping is listed with another value, so discovery skips it; creating it would hit the
        // cycle and fail.
        metadata.putString(Ping.class.getName(), "something else");
        created.clear();

        registry.discoverComponents(metadata);

        // Store comes before Sender even though only Sender is named, because dependencies are
        // created first.
        assertEquals(Arrays.asList("store", "sender"), created);
        assertEquals(new HashSet<>(Arrays.asList(Store.class, Sender.class)), registry.instances.keySet());
        // A second initComponent with a fresh set returns the kept instance, and created stays at
        // two entries.
        assertSame("sender", registry.initComponent(Sender.class, new HashSet()));
        assertEquals(2, created.size());
    }

    @Test
    public void cycleFails() {
        ComponentRegistry registry = new ComponentRegistry(RuntimeEnvironment.getApplication());
        try {
            // The empty set tracks the classes being initialised; Ping leads to Pong, and Pong
            // back to Ping, which is already in the set.
            registry.initComponent(Ping.class, new HashSet());
            fail();
        } catch (ComponentInitException e) {
            // The cycle message may be wrapped, so the chain is walked to its innermost cause.
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertEquals("Cannot initialize " + Ping.class.getName() + ". Cycle detected.", cause.getMessage());
        }
        // A failed initialisation leaves no partial instances behind.
        assertTrue(registry.instances.isEmpty());
    }
}
