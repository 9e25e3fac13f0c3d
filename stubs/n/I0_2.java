// Stands in for AndroidX AppCompat's MenuItemHoverListener (obfuscated n.I0): g when the pointer
// enters an item of a menu, l when it leaves.
package n;

public interface I0_2 {
    void g(m.l_2 menu, m.n_2 item);

    void l(m.l_2 menu, m.n_2 item);
}
