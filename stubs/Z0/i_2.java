// Stands in for an obfuscated value triple of the merged libraries (Z0.i); as the Flutter engine's
// autofill settings: a the unique identifier, b the hints, c the editing state.
package Z0;

public final class i_2 {
    public final Object a;
    public final Object b;
    public final Object c;

    public i_2(Object a, Object b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
