// Stands in for Tink's proto message KeyTemplate: type_url (field 1) of the key type,
// value (field 2) the serialized key format, output_prefix_type (field 3). newBuilder() makes its
// builder; setTypeUrl, setValue and setOutputPrefixType set the three fields, getOutputPrefixType() reads it.
package keysets;

import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class KeyTemplate extends AbstractMessageLite {

    private String typeUrl = "";
    private ByteString value = ByteString.copyFrom(new byte[0], 0, 0);
    private OutputPrefixType outputPrefixType = OutputPrefixType.UNKNOWN_PREFIX;

    public static GeneratedMessageLite.Builder newBuilder() {
        return new GeneratedMessageLite.Builder(new KeyTemplate());
    }

    public static void setTypeUrl(KeyTemplate template, String typeUrl) {
        template.typeUrl = typeUrl;
    }

    public static void setValue(KeyTemplate template, ByteString value) {
        template.value = value;
    }

    public static void setOutputPrefixType(KeyTemplate template, OutputPrefixType outputPrefixType) {
        template.outputPrefixType = outputPrefixType;
    }

    public OutputPrefixType getOutputPrefixType() {
        return outputPrefixType;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public ByteString getValue() {
        return value;
    }

    @Override
    protected void writeFields(CodedOutputStream out) throws IOException {
        if (!typeUrl.isEmpty()) out.writeString(1, typeUrl);
        // Written even when empty; protobuf leaves out default bytes.
        out.writeByteArray(2, value.toByteArray());
        if (outputPrefixType != OutputPrefixType.UNKNOWN_PREFIX) out.writeEnum(3, outputPrefixType.ordinal());
    }

    @Override
    protected void mergeField(int tag, CodedInputStream in) throws IOException {
        if (tag == 10) {
            typeUrl = in.readStringRequireUtf8();
        } else if (tag == 18) {
            byte[] bytes = in.readByteArray();
            value = ByteString.copyFrom(bytes, 0, bytes.length);
        } else if (tag == 24) {
            // A number past CRUNCHY throws here; protobuf would give UNRECOGNIZED.
            outputPrefixType = OutputPrefixType.values()[in.readEnum()];
        } else {
            in.skipField(tag);
        }
    }

    @Override
    protected AbstractMessageLite newInstance() {
        return new KeyTemplate();
    }
}
