// Stands in for the ordinal helper of an enum that R8 turned into ints numbered from 1:
// ordinal gives the enum's ordinal.
package enums;

public final class EnumOrdinals {

    private EnumOrdinals() {
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
