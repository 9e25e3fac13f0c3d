/*
 * Stores a kind, an error text and an access-failure flag at construction; every create() call
 * throws a Gson JsonIOException carrying that text, so it never returns an instance.
 */
package adapters;

import instances.InstanceFactory;

/**
 * A factory for a type that can't be built: create() throws the message it was made with. The
 * flag tells whether the message came from a failed reflective access.
 */
public final class ErrorTypeAdapter implements InstanceFactory {
    public final int kind;
    public final String message;
    public final boolean accessFailure;

    public ErrorTypeAdapter(int kind, String message, boolean accessFailure) {
        this.kind = kind;
        this.message = message;
        this.accessFailure = accessFailure;
    }

    @Override
    public Object create() {
        throw new com.google.gson.JsonIOException(message);
    }
}
