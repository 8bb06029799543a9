/* Plain stand-in for Google Play services (com.google.android.gms, not served by any registry): a signed-in
 * account; the stand-in never has one. */
package com.google.android.gms.auth.api.signin;

public abstract class GoogleSignInAccount {
    public abstract String getDisplayName();

    public abstract String getEmail();
}
