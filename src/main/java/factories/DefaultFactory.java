/*
 * InstanceFactory whose create returns a new, empty collection chosen by kind, so each call hands
 * out a fresh instance.
 */
package factories;

import instances.InstanceFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The plain defaults of GeofenceMonitor.createTypeAdapter: kind 15 a List (or other Collection)
 * as ArrayList, kind 16 a Map with non-String keys as LinkedHashMap.
 */
public final class DefaultFactory implements InstanceFactory {
    public final int kind;

    public DefaultFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object create() {
        switch (kind) {
            case 15:
                return new ArrayList<>();
            // Every kind other than 15 gets a LinkedHashMap, which keeps its keys in insertion
            // order.
            default:
                return new LinkedHashMap<>();
        }
    }
}
