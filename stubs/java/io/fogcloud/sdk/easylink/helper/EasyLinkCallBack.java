/* Stand-in for the FogCloud EasyLink SDK (not served by any registry): how startEasyLink reports back. */
package io.fogcloud.sdk.easylink.helper;

public interface EasyLinkCallBack {
    void onSuccess(int code, String msg);

    void onFailure(int code, String msg);
}
