// Stands in for a suspend lambda of AndroidX DataStore: made from a transform and its completion, it
// calls the transform with the value it gets.
package datastore;

public final class UpdateDataLambda implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function2 transform;
    public final kotlin.coroutines.Continuation completion;

    public UpdateDataLambda(kotlin.jvm.functions.Function2 transform, kotlin.coroutines.Continuation completion) {
        this.transform = transform;
        this.completion = completion;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        return transform.invoke(value, continuation);
    }
}
