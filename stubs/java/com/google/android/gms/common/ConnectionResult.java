/* Plain stand-in for Google Play services (com.google.android.gms, not served by any registry): a failed
 * connection's result; no Google service is reached. */
package com.google.android.gms.common;

/**
 * Empty here, whereas the ConnectionResult in Play services reports getErrorCode and
 * hasResolution.
 */
public class ConnectionResult {
}
