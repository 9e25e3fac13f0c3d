// Stands in for Tink's proto message KeyData (obfuscated B2.N): type_url (field 1) of the key type and
// value (field 2) the serialized key.
package B2;

import com.google.crypto.tink.shaded.protobuf.a_2;
import com.google.crypto.tink.shaded.protobuf.h_2;
import com.google.crypto.tink.shaded.protobuf.i_2;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class N_2 extends a_2 {

    private String typeUrl = "";
    private h_2 value = i_2.h(new byte[0], 0, 0);

    public N_2() {
    }

    public N_2(String typeUrl, h_2 value) {
        this.typeUrl = typeUrl;
        this.value = value;
    }

    @Override
    protected void writeFields(CodedOutputStream out) throws IOException {
        if (!typeUrl.isEmpty()) out.writeString(1, typeUrl);
        out.writeByteArray(2, value.toByteArray());
    }

    @Override
    protected void mergeField(int tag, CodedInputStream in) throws IOException {
        if (tag == 10) {
            typeUrl = in.readStringRequireUtf8();
        } else if (tag == 18) {
            byte[] bytes = in.readByteArray();
            value = i_2.h(bytes, 0, bytes.length);
        } else {
            in.skipField(tag);
        }
    }

    @Override
    protected a_2 newInstance() {
        return new N_2();
    }
}
