// Stands in for AndroidX DataStore's DataStore interface (obfuscated Y.h): getData is the flow of
// stored values, a(transform, continuation) updates the stored value through a transform.
package Y;

public interface h_2 {
    Object a(n4.p_2 transform, h4.h_2 continuation);

    A4.g_2 getData();
}
