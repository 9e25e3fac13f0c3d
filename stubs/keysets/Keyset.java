// Stands in for Tink's proto message Keyset: its keys (repeated field 2). getKeyCount() counts the keys,
// getKeyList() lists them.
package keysets;

import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Keyset extends AbstractMessageLite {

    final List<KeysetKey> keys = new ArrayList<>();

    public int getKeyCount() {
        return keys.size();
    }

    public List<KeysetKey> getKeyList() {
        return keys;
    }

    @Override
    protected void writeFields(CodedOutputStream out) throws IOException {
        for (KeysetKey key : keys) {
            out.writeByteArray(2, key.toByteArray());
        }
    }

    @Override
    protected void mergeField(int tag, CodedInputStream in) throws IOException {
        if (tag == 18) {
            keys.add(parse(new KeysetKey(), in.readByteArray()));
        } else {
            // Tink's primary_key_id (field 1) is skipped here, so it is lost on a round trip.
            in.skipField(tag);
        }
    }

    @Override
    protected AbstractMessageLite newInstance() {
        return new Keyset();
    }
}
