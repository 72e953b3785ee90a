/*
 * Holds what the server reports about a newer app version: the download URL, the version string,
 * the release notes, a digest and the update mode, each with a getter and setter.
 */
package com.app.model.protocol;

/**
 * What the server says of a newer app version: its file, whether it is forced, and its notes.
 */
public class UpdateP extends BaseProtocol {
    public String file_url;
    public String version;
    public String feature;
    /**
     * The MD5 digest that the server gives for the file at file_url, kept as a string.
     */
    public String md5;
    /**
     * An int rather than a boolean; its codes are not mapped here, and it reads 0 when the answer
     * leaves it unset.
     */
    public int force_update;
    /**
     * Unlike the other fields this one is camelCase, so its getter comes out as
     * isIsManualDownload.
     */
    public boolean isManualDownload;

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public boolean isIsManualDownload() {
        return isManualDownload;
    }

    public void setIsManualDownload(boolean isManualDownload) {
        this.isManualDownload = isManualDownload;
    }
}
