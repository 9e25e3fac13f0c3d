// Stands in for Tink's proto message KeyData: type_url (field 1) of the key type and
// value (field 2) the serialized key.
package keysets;

import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class KeyData extends AbstractMessageLite {

    private String typeUrl = "";
    private ByteString value = ByteString.copyFrom(new byte[0], 0, 0);

    public KeyData() {
    }

    public KeyData(String typeUrl, ByteString value) {
        this.typeUrl = typeUrl;
        this.value = value;
    }

    @Override
    protected void writeFields(CodedOutputStream out) throws IOException {
        if (!typeUrl.isEmpty()) out.writeString(1, typeUrl);
        // Written even when empty; protobuf leaves out a bytes field that holds its default.
        out.writeByteArray(2, value.toByteArray());
    }

    @Override
    protected void mergeField(int tag, CodedInputStream in) throws IOException {
        if (tag == 10) {
            typeUrl = in.readStringRequireUtf8();
        } else if (tag == 18) {
            byte[] bytes = in.readByteArray();
            value = ByteString.copyFrom(bytes, 0, bytes.length);
        } else {
            // Tink's key_material_type (field 3) lands here and is dropped.
            in.skipField(tag);
        }
    }

    @Override
    protected AbstractMessageLite newInstance() {
        return new KeyData();
    }
}
