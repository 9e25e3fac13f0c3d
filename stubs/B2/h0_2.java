// Stands in for Tink's proto enum OutputPrefixType (obfuscated B2.h0): how a key's tags are prefixed;
// the wire number of each value is its ordinal.
package B2;

public enum h0_2 {
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY
}
