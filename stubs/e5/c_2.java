// Stands in for a data segment of a BLE advertisement (obfuscated e5.c, AltBeacon's Pdu): a the
// type, b the declared length, c the first data byte, d the last data byte.
package e5;

public final class c_2 {
    public int a;
    public int b;
    public int c;
    public int d;
}
