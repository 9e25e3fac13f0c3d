// Stands in for Tink's proto enum OutputPrefixType: how a key's tags are prefixed;
// the wire number of each value is its ordinal.
package keysets;

public enum OutputPrefixType {
    /**
     * Has no UNRECOGNIZED value, unlike protobuf.
     */
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY
}
