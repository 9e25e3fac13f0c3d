// Stands in for the Flutter engine's TextInputChannel.Configuration (obfuscated M3.p): j the
// autofill settings of the field (or null).
package M3;

public final class p_2 {
    public final Z0.i_2 j;

    public p_2(Z0.i_2 autofill) {
        this.j = autofill;
    }
}
