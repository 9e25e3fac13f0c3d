// Stands in for the ordinal helper of an enum that R8 turned into ints numbered from 1 (obfuscated x.h):
// d gives the enum's ordinal.
package x;

public final class h_2 {

    private h_2() {
    }

    public static int d(int value) {
        return value - 1;
    }
}
