/* Stand-in for TakePhoto 4.x (com.jph.takephoto, not served by any registry): the picked picture's file; nothing is
 * compressed, so the compress path is that file's path. */
package com.jph.takephoto.model;

public class TImage {
    private final String compressPath;

    /**
     * Holds only one path, given as the compress path; TakePhoto's TImage also keeps the original
     * path.
     */
    public TImage(String path) {
        this.compressPath = path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
