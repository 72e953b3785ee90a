/*
 * Stand-in for PictureSelector's picked-file entity (com.luck.picture.lib.entity.LocalMedia),
 * which no registry serves: a picked file's path and, when it was compressed, the compressed
 * file's path, under the names the app's callers use.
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

    /** getPath under the name callers use. */
    public String Yt13() {
        return path;
    }

    /** getCompressPath under the name callers use. */
    public String jr3() {
        return compressPath;
    }

    /** setPath under the name callers use. */
    public void AW41(String path) {
        this.path = path;
    }

    public String mimeType;
    public int width;
    public int height;

    /** setMimeType under the name callers use. */
    public void pA35(String mimeType) {
        this.mimeType = mimeType;
    }

    /** getWidth under the name callers use. */
    public int xX17() {
        return width;
    }

    /** getHeight under the name callers use. */
    public int yL6() {
        return height;
    }
}
