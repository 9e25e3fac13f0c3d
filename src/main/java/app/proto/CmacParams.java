package app.proto;

import com.google.crypto.tink.shaded.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** AES-CMAC parameters: tag_size (field 1), the length of a MAC in bytes. */
public final class CmacParams extends AbstractMessageLite {

    private int tagSize;

    public int getTagSize() {
        return tagSize;
    }

    @Override
    protected void writeFields(CodedOutputStream out) throws IOException {
        if (tagSize != 0) out.writeUInt32(1, tagSize);
    }

    @Override
    protected void mergeField(int tag, CodedInputStream in) throws IOException {
        if (tag == 8) {
            tagSize = in.readUInt32();
        } else {
            in.skipField(tag);
        }
    }

    @Override
    protected AbstractMessageLite newInstance() {
        return new CmacParams();
    }
}
