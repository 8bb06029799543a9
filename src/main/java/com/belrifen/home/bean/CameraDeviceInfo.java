/*
 * Holds a camera's UID in one public field.
 */
package com.belrifen.home.bean;

public class CameraDeviceInfo {

    public String UID;
}
