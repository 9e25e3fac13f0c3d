// Stands in for AndroidX DataStore's DataStore interface: getData is the flow of stored values,
// updateData(transform, continuation) updates the stored value through a transform.
package androidx.datastore.core;

public interface DataStore {
    Object updateData(kotlin.jvm.functions.Function2 transform, kotlin.coroutines.Continuation continuation);

    kotlinx.coroutines.flow.Flow getData();
}
