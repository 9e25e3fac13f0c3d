// Stands in for AndroidX AppCompat's Toolbar.OnMenuItemClickListener (obfuscated n.n1): the listener
// a Toolbar hands menu item clicks to that its menu host did not take.
package n;

public interface n1 {
}
