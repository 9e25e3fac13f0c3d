// Stands in for protobuf-lite's GeneratedMessageLite as shaded into Tink, for its Builder: instance is
// the message being built, copyOnWrite() copies it before a change once it has been built, build()
// builds it.
package com.google.crypto.tink.shaded.protobuf;

import com.google.protobuf.InvalidProtocolBufferException;

public final class GeneratedMessageLite {

    private GeneratedMessageLite() {
    }

    public static class Builder {

        public AbstractMessageLite instance;
        private boolean built;

        public Builder(AbstractMessageLite message) {
            instance = message;
        }

        public final void copyOnWrite() {
            if (built) {
                try {
                    instance = AbstractMessageLite.parse(instance.newInstance(), instance.toByteArray());
                } catch (InvalidProtocolBufferException e) {
                    throw new IllegalStateException(e);
                }
                built = false;
            }
        }

        public final AbstractMessageLite build() {
            // No initialization check here; protobuf's build() throws for an uninitialized
            // message.
            built = true;
            return instance;
        }
    }
}
