package app.proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** Format of a new AES-CMAC key: key_size (field 1) in bytes and params (field 2). */
public final class CmacKeyFormat extends AbstractMessageLite {

    private int keySize;
    private CmacParams params;

    public static CmacKeyFormat parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parse(new CmacKeyFormat(), bytes.toByteArray());
    }

    public int getKeySize() {
        return keySize;
    }

    public CmacParams getParams() {
        return params == null ? new CmacParams() : params;
    }

    @Override
    protected void writeFields(CodedOutputStream out) throws IOException {
        if (keySize != 0) out.writeUInt32(1, keySize);
        if (params != null) out.writeByteArray(2, params.toByteArray());
    }

    @Override
    protected void mergeField(int tag, CodedInputStream in) throws IOException {
        if (tag == 8) {
            keySize = in.readUInt32();
        } else if (tag == 18) {
            params = parse(new CmacParams(), in.readByteArray());
        } else {
            in.skipField(tag);
        }
    }

    @Override
    protected AbstractMessageLite newInstance() {
        return new CmacKeyFormat();
    }
}
