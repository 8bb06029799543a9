/* Plain stand-in for Google Play services (com.google.android.gms, not served by any registry): a sign-in result
 * that is never a success and carries no account. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {

    public boolean isSuccess() {
        return false;
    }

    public GoogleSignInAccount getSignInAccount() {
        return null;
    }
}
