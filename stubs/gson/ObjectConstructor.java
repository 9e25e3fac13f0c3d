/*
 * Stand-in for Gson's ObjectConstructor (com.google.gson.internal.ObjectConstructor): `construct()`
 * makes a new instance. It is the same thing as the project's instances.InstanceFactory, so it answers
 * `create()` through `construct()`.
 */
package gson;

import instances.InstanceFactory;

public interface ObjectConstructor extends InstanceFactory {
    Object construct();

    @Override
    default Object create() {
        return construct();
    }
}
