/*
 * Lazily creates one registry, tied to the application context, that finds component classes
 * listed in a Bundle and builds their instances in dependency order. discoverComponents collects
 * each bundle key whose string value equals the component_type resource and whose class implements
 * Component, then calls initComponent for each. initComponent builds dependencies first by
 * recursion and caches each result in instances by class. A shared in-progress set detects cycles.
 */
package app.registry;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.example.starvegas.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.errors.ComponentInitException;
import app.util.Utils;

public final class ComponentRegistry {

    public static volatile ComponentRegistry instance;
    public static final Object lock = new Object();
    public final Context appContext;
    public final HashSet componentClasses;
    public final HashMap instances;

    public ComponentRegistry(Context context) {
        appContext = context.getApplicationContext();
        componentClasses = new HashSet();
        instances = new HashMap();
    }

    /**
     * Double-checked locking on a volatile field. The first check avoids locking once the instance
     * exists, and the second, inside the lock, stops two threads from both constructing one. The
     * first caller's context is kept, and later contexts are ignored.
     */
    public static ComponentRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ComponentRegistry(context);
                }
            }
        }

        return instance;
    }

    public final void discoverComponents(Bundle bundle) {
        String componentType = appContext.getString(R.string.component_type);

        // A null bundle finds nothing and initializes nothing.
        if (bundle == null) {
        }
        else {
            try {
                HashSet initializing = new HashSet();

                for (Iterator keys = bundle.keySet().iterator(); keys.hasNext(); ) {
                    String key = (String) keys.next();

                    // Keys are class names. A key naming a missing class raises
                    // ClassNotFoundException, wrapped in ComponentInitException, and classes that
                    // don't implement Component are skipped.
                    if (componentType.equals(bundle.getString(key, null))) {
                        Class componentClass = Class.forName(key);

                        if (Component.class.isAssignableFrom(componentClass)) {
                            componentClasses.add(componentClass);
                        }
                    }
                }

                // Iterates every class collected so far, including ones from earlier calls;
                // classes already built come back from instances without being rebuilt.
                for (Iterator it = componentClasses.iterator(); it.hasNext(); ) {
                    Class componentClass = (Class) it.next();
                    initComponent(componentClass, initializing);
                }

            }
            catch (ClassNotFoundException e) {
                throw new ComponentInitException(e);
            }

        }
    }

    /**
     * Returns the cached object for a class or builds it. The initializing set holds the classes
     * whose construction is under way along the current chain of calls.
     */
    public final Object initComponent(Class componentClass, HashSet initializing) {
        boolean isEnabled = Utils.isTracingEnabled();

        // The section is always closed, even when tracing was not enabled.
        try {
            if (isEnabled) {
                Trace.beginSection(Utils.traceSectionName(componentClass.getSimpleName()));
            }

            // A class already in progress means the chain led back to itself. For example, if A
            // depends on B and B on A, building A adds A, and the recursion through B reaches A
            // again and throws. The error reaches the caller wrapped in ComponentInitException.
            boolean isCycle = initializing.contains(componentClass);

            if (isCycle) {
                StringBuilder msg = (new StringBuilder("Cannot initialize ")).append(componentClass.getName());
                msg.append(". Cycle detected.");
                throw new IllegalStateException(msg.toString());
            }

            boolean isCached = instances.containsKey(componentClass);
            boolean isNew = !isCached;
            Object result;

            if (isNew) {
                initializing.add(componentClass);

                try {
                    // Components need an accessible no-argument constructor. Any failure here, in
                    // building dependencies or in create is wrapped in ComponentInitException.
                    Component component = (Component) componentClass.getDeclaredConstructor().newInstance();
                    List dependencies = component.dependencies();

                    if (!dependencies.isEmpty()) {

                        for (Iterator it = dependencies.iterator(); it.hasNext(); ) {
                            Class dep = (Class) it.next();
                            boolean isDepCached = instances.containsKey(dep);
                            boolean isDepMissing = !isDepCached;

                            if (isDepMissing) {
                                initComponent(dep, initializing);
                            }
                        }
                    }

                    // create runs only after every dependency is in instances. The class then
                    // leaves the in-progress set, so a later component that depends on it finds it
                    // cached and does not report a cycle.
                    result = component.create(appContext);
                    initializing.remove(componentClass);
                    instances.put(componentClass, result);
                }
                catch (Throwable ex) {
                    throw new ComponentInitException(ex);
                }
            }
            else {
                result = instances.get(componentClass);
            }

            return result;
        }
        finally {
            Trace.endSection();
        }
    }
}
