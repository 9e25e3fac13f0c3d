// Stands in for the Flutter engine's TextInputPlugin.InputTarget (obfuscated
// io.flutter.plugin.editing.j): a the target type (1 none, 2 framework client, 3 virtual display
// platform view, 4 physical display platform view), b the client id.
package io.flutter.plugin.editing;

public final class j {
    public final int a;
    public final int b;

    public j(int type, int id) {
        this.a = type;
        this.b = id;
    }
}
