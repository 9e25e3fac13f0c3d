// Stands in for AndroidX AppCompat's CascadingMenuPopup.CascadingMenuInfo (obfuscated m.e): b the
// menu shown at one level of the cascade.
package m;

public final class e_2 {
    public l_2 b;
}
