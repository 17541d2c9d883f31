/*
 * Holds the answer of a version check: whether a newer build exists and must be installed, plus
 * its name, code, description, download address and size.
 */
package com.pridelix.broadband.partner.entity;

/**
 * result 1 means a newer version exists; updateType 1 means the update is forced; packageSize
 * is in KB.
 */
public class CheckVersion {
    /**
     * An object with nothing set has result 0 and updateType 0, which is neither the newer nor the
     * forced case.
     */
    private int result;
    private int updateType;
    private String versionName;
    private int versionCode;
    private String versionDesc;
    private String updateUrl;
    /**
     * Kept as a long in KB, so 2048 stands for 2 MB.
     */
    private long packageSize;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public long getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }
}
