// Stands in for Tink's proto message Keyset.Key (obfuscated B2.V): key_data (field 1), status (field 2,
// ENABLED = 1), key_id (field 3), output_prefix_type (field 4). v() is newBuilder; m sets the key data,
// o enables the key, p sets the id, n the prefix type; r() reads the id.
package B2;

import com.google.crypto.tink.shaded.protobuf.a_2;
import com.google.crypto.tink.shaded.protobuf.v_2;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class V_2 extends a_2 {

    public static final int ENABLED = 1;

    private N_2 keyData;
    private int status;
    private int keyId;
    private h0_2 outputPrefixType = h0_2.UNKNOWN_PREFIX;

    public static v_2 v() {
        return new v_2(new V_2());
    }

    public static void m(V_2 key, N_2 keyData) {
        key.keyData = keyData;
    }

    public static void n(V_2 key, h0_2 outputPrefixType) {
        key.outputPrefixType = outputPrefixType;
    }

    public static void o(V_2 key) {
        key.status = ENABLED;
    }

    public static void p(V_2 key, int keyId) {
        key.keyId = keyId;
    }

    public int r() {
        return keyId;
    }

    @Override
    protected void writeFields(CodedOutputStream out) throws IOException {
        if (keyData != null) out.writeByteArray(1, keyData.toByteArray());
        if (status != 0) out.writeEnum(2, status);
        if (keyId != 0) out.writeUInt32(3, keyId);
        if (outputPrefixType != h0_2.UNKNOWN_PREFIX) out.writeEnum(4, outputPrefixType.ordinal());
    }

    @Override
    protected void mergeField(int tag, CodedInputStream in) throws IOException {
        if (tag == 10) {
            keyData = parse(new N_2(), in.readByteArray());
        } else if (tag == 16) {
            status = in.readEnum();
        } else if (tag == 24) {
            keyId = in.readUInt32();
        } else if (tag == 32) {
            outputPrefixType = h0_2.values()[in.readEnum()];
        } else {
            in.skipField(tag);
        }
    }

    @Override
    protected a_2 newInstance() {
        return new V_2();
    }
}
