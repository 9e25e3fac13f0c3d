// Stands in for AltBeacon's Pdu: a data segment of a BLE advertisement; mType the type,
// mDeclaredLength the declared length, mStartIndex the first data byte, mEndIndex the last data byte.
package org.altbeacon.beacon;

public final class Pdu {
    public int mType;
    public int mDeclaredLength;
    public int mStartIndex;
    public int mEndIndex;
}
