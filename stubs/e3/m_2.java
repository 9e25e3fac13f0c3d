/*
 * Stand-in for Gson's ObjectConstructor (obfuscated e3.m_2): `o()` makes a new instance. It is the
 * same thing as the project's instances.InstanceFactory, so it answers `create()` through `o()`.
 */
package e3;

import instances.InstanceFactory;

public interface m_2 extends InstanceFactory {
    Object o();

    @Override
    default Object create() {
        return o();
    }
}
