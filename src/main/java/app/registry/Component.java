/*
 * Contract for registry components: each one declares its prerequisite classes and builds its
 * object from a Context.
 */
package app.registry;

import android.content.Context;

import java.util.List;

/**
 * A component found by ComponentRegistry: dependencies() names the component classes that must be
 * created first, create() makes the component's object.
 */
public interface Component {
    Object create(Context context);

    List dependencies();
}
