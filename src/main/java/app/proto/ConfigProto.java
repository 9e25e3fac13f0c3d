package app.proto;

/** The registry configuration message; its config_name is field 1. */
public final class ConfigProto {

    public static final int CONFIG_NAME_FIELD_NUMBER = 1;

    private ConfigProto() {
    }
}
