/* Stand-in for com.android.Tone (the IP camera vendor's Wi-Fi pairing library, not served by any registry): builds the
 * text the camera reads through its lens from the QR code the app shows: a JSON object
 * {"ssid":<Wi-Fi name>,"pwd":<Wi-Fi password>,"uid":<camera UID>}. */
package com.android.Tone;

import org.json.JSONObject;

public class api {
    public static String BuildMessage(String ssid, String pwd, String uid) {
        return "{\"ssid\":" + JSONObject.quote(ssid) + ",\"pwd\":" + JSONObject.quote(pwd)
                + ",\"uid\":" + JSONObject.quote(uid) + "}";
    }
}
