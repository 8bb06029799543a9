/* Stand-in for the TUTK IOTC camera SDK's MyCamera (not served by any registry; the app imports it from
 * com.tutk.IOTC and uses it as a Camera): a Camera with the name, UID and view account the app gives it. */
package com.tutk.IOTC;

import java.util.UUID;

public class MyCamera extends Camera {
    private final String mName;
    private final String mUID;
    private final String mAcc;
    private final String mPassword;
    private final String mUUID = UUID.randomUUID().toString();
    private boolean mListen;

    public MyCamera(String name, String uid, String viewAcc, String viewPwd) {
        mName = name;
        mUID = uid;
        mAcc = viewAcc;
        mPassword = viewPwd;
    }

    public String getUID() {
        return mUID;
    }

    /** This entry's own id (the UID names the device). */
    public String getUUID() {
        return mUUID;
    }

    public String getName() {
        return mName;
    }

    public String getAcc() {
        return mAcc;
    }

    public String getPassword() {
        return mPassword;
    }

    /** Whether the user left listening on, remembered across the live screens. */
    public void setListen(boolean listen) {
        mListen = listen;
    }

    public boolean isListen() {
        return mListen;
    }

    /** No count of unseen events is kept here (nothing reads one). */
    public void resetEventCount() {
    }
}
