// Stands in for a suspend lambda of AndroidX DataStore (obfuscated c0.c): made from a transform and
// its completion, it calls the transform with the value it gets.
package c0;

public final class c_2 implements n4.p_2 {
    public final n4.p_2 transform;
    public final h4.h_2 completion;

    public c_2(n4.p_2 transform, h4.h_2 completion) {
        this.transform = transform;
        this.completion = completion;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        return transform.invoke(value, continuation);
    }
}
