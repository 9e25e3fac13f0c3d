// Stands in for Tink's proto message KeyTemplate (obfuscated B2.Q): type_url (field 1) of the key type,
// value (field 2) the serialized key format, output_prefix_type (field 3). t() is newBuilder; m, n, o set
// the three fields, q() reads the prefix type.
package B2;

import com.google.crypto.tink.shaded.protobuf.a_2;
import com.google.crypto.tink.shaded.protobuf.h_2;
import com.google.crypto.tink.shaded.protobuf.i_2;
import com.google.crypto.tink.shaded.protobuf.v_2;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class Q_2 extends a_2 {

    private String typeUrl = "";
    private h_2 value = i_2.h(new byte[0], 0, 0);
    private h0_2 outputPrefixType = h0_2.UNKNOWN_PREFIX;

    public static v_2 t() {
        return new v_2(new Q_2());
    }

    public static void m(Q_2 template, String typeUrl) {
        template.typeUrl = typeUrl;
    }

    public static void n(Q_2 template, h_2 value) {
        template.value = value;
    }

    public static void o(Q_2 template, h0_2 outputPrefixType) {
        template.outputPrefixType = outputPrefixType;
    }

    public h0_2 q() {
        return outputPrefixType;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public h_2 getValue() {
        return value;
    }

    @Override
    protected void writeFields(CodedOutputStream out) throws IOException {
        if (!typeUrl.isEmpty()) out.writeString(1, typeUrl);
        out.writeByteArray(2, value.toByteArray());
        if (outputPrefixType != h0_2.UNKNOWN_PREFIX) out.writeEnum(3, outputPrefixType.ordinal());
    }

    @Override
    protected void mergeField(int tag, CodedInputStream in) throws IOException {
        if (tag == 10) {
            typeUrl = in.readStringRequireUtf8();
        } else if (tag == 18) {
            byte[] bytes = in.readByteArray();
            value = i_2.h(bytes, 0, bytes.length);
        } else if (tag == 24) {
            outputPrefixType = h0_2.values()[in.readEnum()];
        } else {
            in.skipField(tag);
        }
    }

    @Override
    protected a_2 newInstance() {
        return new Q_2();
    }
}
