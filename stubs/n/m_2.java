// Stands in for AndroidX AppCompat's ActionMenuView.OnMenuItemClickListener (obfuscated n.m): the
// listener an ActionMenuView hands its item clicks to.
package n;

public interface m_2 {
}
