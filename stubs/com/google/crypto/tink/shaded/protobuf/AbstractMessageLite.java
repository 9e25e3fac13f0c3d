// Stands in for protobuf-lite's AbstractMessageLite as shaded into Tink (com.google.crypto.tink.shaded.protobuf):
// a message that writes itself to the protobuf wire format and reads itself back, through the coded
// streams of the protobuf runtime that comes with Tink (com.google.protobuf).
package com.google.crypto.tink.shaded.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class AbstractMessageLite {

    /** Writes the fields that are set. */
    protected abstract void writeFields(CodedOutputStream out) throws IOException;

    /** Reads the field of the given tag; unknown fields are skipped. */
    protected abstract void mergeField(int tag, CodedInputStream in) throws IOException;

    /** A new empty message of the same type. */
    protected abstract AbstractMessageLite newInstance();

    public final byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            writeFields(out);
            out.flush();
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
        return bytes.toByteArray();
    }

    public final ByteString toByteString() {
        byte[] bytes = toByteArray();
        return ByteString.copyFrom(bytes, 0, bytes.length);
    }

    /** Reads the fields in bytes into message and returns it. */
    public static <T extends AbstractMessageLite> T parse(T message, byte[] bytes) throws InvalidProtocolBufferException {
        try {
            CodedInputStream in = CodedInputStream.newInstance(bytes);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                message.mergeField(tag, in);
            }
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
        // No required-field check is made here, unlike protobuf's parseFrom.
        return message;
    }
}
