package com.zenbefen.android.factory.tuji.widget;

import java.util.List;

/**
 * A folder of the gallery picker: its name, path, cover and the media in it.
 */
public class MultiMediaFolder {
    public String name;
    public String path;
    public MultiMedia cover;
    public List<MultiMedia> medias;

    /** Folders are the same when their paths are, so media of one folder merge into it. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MultiMediaFolder)) {
            return false;
        }
        MultiMediaFolder other = (MultiMediaFolder) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
