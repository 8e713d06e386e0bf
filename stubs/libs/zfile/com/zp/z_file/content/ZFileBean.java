// Stands in for ZFileBean of the ZFileManager library: one file the user picked.
package com.zp.z_file.content;

public class ZFileBean {

    private final String fileName;
    private final String filePath;

    public ZFileBean(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
