// Stands in for the hover runnable of AndroidX AppCompat's CascadingMenuPopup (obfuscated c5.g):
// closes the menu shown after the hovered one, then performs the hovered item's action (flag 4),
// which opens its submenu.
package c5;

public final class g_2 implements Runnable {
    public final Object owner;
    public final m.e_2 next;
    public final m.n_2 item;
    public final m.l_2 menu;

    public g_2(Object owner, m.e_2 next, m.n_2 item, m.l_2 menu) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (next != null) {
            next.b.c(false);
        }
        menu.q(item, 4);
    }
}
