// Stands in for Tink's proto message Keyset (obfuscated B2.W): its keys (repeated field 2). p() counts the
// keys, q() lists them.
package B2;

import com.google.crypto.tink.shaded.protobuf.a_2;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class W_2 extends a_2 {

    final List<V_2> keys = new ArrayList<>();

    public int p() {
        return keys.size();
    }

    public List<V_2> q() {
        return keys;
    }

    @Override
    protected void writeFields(CodedOutputStream out) throws IOException {
        for (V_2 key : keys) {
            out.writeByteArray(2, key.toByteArray());
        }
    }

    @Override
    protected void mergeField(int tag, CodedInputStream in) throws IOException {
        if (tag == 18) {
            keys.add(parse(new V_2(), in.readByteArray()));
        } else {
            in.skipField(tag);
        }
    }

    @Override
    protected a_2 newInstance() {
        return new W_2();
    }
}
