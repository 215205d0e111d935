/*
 * Stand-in for com.luck.picture.lib.entity.LocalMedia of PictureSelector 2.x (the served one is
 * AndroidX only): a picked file, and its compressed copy when one was made.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        // This follows compressPath here, while the library keeps a separate flag set through
        // setCompressed.
        return compressPath != null;
    }
}
