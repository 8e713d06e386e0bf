/*
 * Holds a single fileName string for an attachment, serializable, with a getter and setter.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class FileAttachmentBean implements Serializable {

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
