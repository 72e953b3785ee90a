/*
 * Stand-in for PictureSelector's picked-file entity (com.luck.picture.lib.entity.LocalMedia),
 * which no registry serves: a picked file's path and, when it was compressed, the compressed
 * file's path, with its type and size.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    public String path;
    public String compressPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String mimeType;
    public int width;
    public int height;

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
