// Stands in for the Flutter engine's TextInputChannel.TextEditState (obfuscated M3.r): a the text,
// b and c the selection, d and e the composing region (-1 when there is none).
package M3;

public final class r_2 {
    public final String a;
    public final int b;
    public final int c;
    public final int d;
    public final int e;

    public r_2(String text, int selectionStart, int selectionEnd, int composingStart, int composingEnd) {
        this.a = text;
        this.b = selectionStart;
        this.c = selectionEnd;
        this.d = composingStart;
        this.e = composingEnd;
    }
}
