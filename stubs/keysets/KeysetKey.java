// Stands in for Tink's proto message Keyset.Key: key_data (field 1), status (field 2, ENABLED = 1),
// key_id (field 3), output_prefix_type (field 4). newBuilder() makes its builder;
// setKeyData, setStatusEnabled, setKeyId and setOutputPrefixType set the fields, getKeyId() reads the id.
package keysets;

import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class KeysetKey extends AbstractMessageLite {

    public static final int ENABLED = 1;

    private KeyData keyData;
    private int status;
    private int keyId;
    private OutputPrefixType outputPrefixType = OutputPrefixType.UNKNOWN_PREFIX;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new GeneratedMessageLite.Builder(new KeysetKey());
    }

    public static void setKeyData(KeysetKey key, KeyData keyData) {
        key.keyData = keyData;
    }

    public static void setOutputPrefixType(KeysetKey key, OutputPrefixType outputPrefixType) {
        key.outputPrefixType = outputPrefixType;
    }

    /**
     * Only ENABLED can be set; Tink's builder takes any KeyStatusType.
     */
    public static void setStatusEnabled(KeysetKey key) {
        key.status = ENABLED;
    }

    public static void setKeyId(KeysetKey key, int keyId) {
        key.keyId = keyId;
    }

    public int getKeyId() {
        return keyId;
    }

    @Override
    protected void writeFields(CodedOutputStream out) throws IOException {
        if (keyData != null) out.writeByteArray(1, keyData.toByteArray());
        if (status != 0) out.writeEnum(2, status);
        if (keyId != 0) out.writeUInt32(3, keyId);
        if (outputPrefixType != OutputPrefixType.UNKNOWN_PREFIX) out.writeEnum(4, outputPrefixType.ordinal());
    }

    @Override
    protected void mergeField(int tag, CodedInputStream in) throws IOException {
        if (tag == 10) {
            keyData = parse(new KeyData(), in.readByteArray());
        } else if (tag == 16) {
            status = in.readEnum();
        } else if (tag == 24) {
            keyId = in.readUInt32();
        } else if (tag == 32) {
            // A number past CRUNCHY throws ArrayIndexOutOfBoundsException instead of giving
            // UNRECOGNIZED.
            outputPrefixType = OutputPrefixType.values()[in.readEnum()];
        } else {
            in.skipField(tag);
        }
    }

    @Override
    protected AbstractMessageLite newInstance() {
        return new KeysetKey();
    }
}
