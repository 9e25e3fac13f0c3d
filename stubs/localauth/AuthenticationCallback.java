// Stands in for the authentication callback of the Flutter local_auth plugin: told of an error (code
// and text) or a success.
package localauth;

public interface AuthenticationCallback {
    void onAuthenticationError(int errorCode, CharSequence message);

    void onAuthenticationSucceeded();
}
