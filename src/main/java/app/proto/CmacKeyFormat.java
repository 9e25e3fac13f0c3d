package app.proto;

import com.google.crypto.tink.shaded.protobuf.D_2;
import com.google.crypto.tink.shaded.protobuf.a_2;
import com.google.crypto.tink.shaded.protobuf.i_2;
import com.google.crypto.tink.shaded.protobuf.p_2;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** Format of a new AES-CMAC key: key_size (field 1) in bytes and params (field 2). */
public final class CmacKeyFormat extends a_2 {

    private int keySize;
    private CmacParams params;

    public static CmacKeyFormat parseFrom(i_2 bytes, p_2 extensionRegistry) throws D_2 {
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
    protected a_2 newInstance() {
        return new CmacKeyFormat();
    }
}
