// Stands in for a Play services Task (obfuscated U1.r_2) that has its result: listeners added get
// it at once.
package U1;

public final class r_2 {
    public interface Listener {
        void a(r_2 task);
    }

    public final Object result;

    public r_2(Object result) {
        this.result = result;
    }

    /** addOnCompleteListener(listener). */
    public final r_2 g(Listener listener) {
        listener.a(this);
        return this;
    }
}
