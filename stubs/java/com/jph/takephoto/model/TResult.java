/* Stand-in for TakePhoto 4.x (com.jph.takephoto, not served by any registry): picks a photo from the gallery or the camera, crops it and hands back the file. */
package com.jph.takephoto.model;

public class TResult {
    /**
     * Holds one image here; TakePhoto's TResult holds a list, and getImage gives the first.
     */
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
