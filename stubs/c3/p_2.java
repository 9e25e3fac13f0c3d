// Stands in for Gson's JsonIOException (obfuscated c3.p): an instance can't be made for a type.
package c3;

public final class p_2 extends RuntimeException {
    public p_2(String message) {
        super(message);
    }
}
