package com.guoxiaoxing.phoenix.core.model;

/** Stand-in for the Phoenix picker's picked file: its type and its path on this device. */
public class MediaEntity {
    private final int fileType;
    private final String finalPath;

    public MediaEntity(int fileType, String finalPath) {
        this.fileType = fileType;
        this.finalPath = finalPath;
    }

    public int getFileType() {
        return fileType;
    }

    public String getFinalPath() {
        return finalPath;
    }
}
