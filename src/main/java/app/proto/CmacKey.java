package app.proto;

import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** An AES-CMAC key: version (field 1), key_value (field 2) and params (field 3). */
public final class CmacKey extends AbstractMessageLite {

    /** Version of the keys this code makes. */
    public static final int VERSION = 0;

    private int version;
    private ByteString keyValue;
    private CmacParams params;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new GeneratedMessageLite.Builder(new CmacKey());
    }

    public static void initVersion(CmacKey key) {
        key.version = VERSION;
    }

    public static void setKeyValue(CmacKey key, ByteString keyValue) {
        key.keyValue = keyValue;
    }

    public static void setParams(CmacKey key, CmacParams params) {
        key.params = params;
    }

    public byte[] getKeyValue() {
        return keyValue == null ? new byte[0] : keyValue.toByteArray();
    }

    public CmacParams getParams() {
        return params == null ? new CmacParams() : params;
    }

    @Override
    protected void writeFields(CodedOutputStream out) throws IOException {
        if (version != 0) out.writeUInt32(1, version);
        if (keyValue != null) out.writeByteArray(2, keyValue.toByteArray());
        if (params != null) out.writeByteArray(3, params.toByteArray());
    }

    @Override
    protected void mergeField(int tag, CodedInputStream in) throws IOException {
        if (tag == 8) {
            version = in.readUInt32();
        } else if (tag == 18) {
            byte[] bytes = in.readByteArray();
            keyValue = ByteString.copyFrom(bytes, 0, bytes.length);
        } else if (tag == 26) {
            params = parse(new CmacParams(), in.readByteArray());
        } else {
            in.skipField(tag);
        }
    }

    @Override
    protected AbstractMessageLite newInstance() {
        return new CmacKey();
    }
}
