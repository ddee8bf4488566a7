package com.zenbefen.android.util.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;

/**
 * File sizes and their display text.
 */
public class FileSizeHelper {

    /**
     * Size in bytes of a file, or of everything in a folder.
     *
     * @throws FileNotFoundException when the file does not exist
     */
    public long getFileSizes(File file) throws Exception {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSizes(child);
            }
        }
        return size;
    }

    /**
     * Byte count as text: "512B", "1.50KB", "2.25MB", "1.00GB".
     */
    public String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
