// Stands in for the authentication callback of the Flutter local_auth plugin (obfuscated V3.b):
// told of an error (code and text) or a success.
package V3;

public interface b_2 {
    void onAuthenticationError(int errorCode, CharSequence message);

    void onAuthenticationSucceeded();
}
