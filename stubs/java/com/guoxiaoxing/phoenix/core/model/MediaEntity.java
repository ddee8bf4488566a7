/*
 * Stand-in for the Phoenix picker's MediaEntity (com.guoxiaoxing.phoenix.core.model), which no
 * registry serves: a picked file, with the one member the app reads, its local path.
 */
package com.guoxiaoxing.phoenix.core.model;

public class MediaEntity {
    private final String localPath;

    public MediaEntity(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }
}
