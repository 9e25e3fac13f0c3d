/*
 * Holds a name and a version, both fixed at construction; toString writes them as, for example,
 * Feature{name=x, version=2}.
 */
package app.base;

/**
 * A named feature of the services, in a given version.
 */
public final class FeatureInfo {
    public final String name;
    public final long version;

    public FeatureInfo(String name, long version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return "Feature{name=" + name + ", version=" + version + "}";
    }
}
