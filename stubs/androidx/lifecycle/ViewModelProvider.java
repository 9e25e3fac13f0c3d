// Stands in for AndroidX Lifecycle's ViewModelProvider over a FragmentActivity: get gives the
// activity's view model of a class, made on first use.
package androidx.lifecycle;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

public final class ViewModelProvider {
    public final FragmentActivity owner;

    public ViewModelProvider(FragmentActivity owner) {
        this.owner = owner;
    }

    public Object get(Class modelClass) {
        HashMap<Class, Object> store = owner.viewModels;
        Object model = store.get(modelClass);
        if (model == null) {
            try {
                // Only no-argument constructors work here, unlike AndroidX's default factory,
                // which also builds AndroidViewModels.
                model = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            store.put(modelClass, model);
        }
        return model;
    }
}
