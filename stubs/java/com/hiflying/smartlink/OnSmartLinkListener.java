/* Stand-in for the HiFlying SmartLink SDK (not served by any registry): how a SmartLinker reports back. */
package com.hiflying.smartlink;

public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
