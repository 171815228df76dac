/*
 * Keeps a gift id together with two path strings, a zip file and a files folder, so both locations
 * travel as one value; the class only stores them.
 */
package com.welverex.sns.bean;

public class LargeGiftDownloadFileBean {
    private String id;
    private String zipFile;
    private String filesFold;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZipFile() {
        return zipFile;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }

    public String getFilesFold() {
        return filesFold;
    }

    public void setFilesFold(String filesFold) {
        this.filesFold = filesFold;
    }
}
