package com.zenbefen.android.library;

import android.app.Activity;
import android.content.Intent;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.factory.MultiMediaSelector;
import com.zenbefen.android.factory.tuji.widget.MultiMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's gallery picker (MultiMediaSelector) for request code 77 and reads its result
 * back as MediaEntity items.
 */
public class MediaSelectorUtil {
    public static final int REQUEST_CODE = 77;

    private final Activity activity;

    private MediaSelectorUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Picks up to max images, several at a time; the already selected list and the last flag are
     * not used by this picker.
     */
    public void pickMultiplePhoto(int max, List<MediaEntity> selected, boolean enableCompress) {
        MultiMediaSelector.startSelectImage(activity, REQUEST_CODE, max, MultiMediaSelector.MODE_MULTI);
    }

    /** The picked files, or null when the intent holds no result. */
    public static List<MediaEntity> getResult(Intent data) {
        if (data == null) {
            return null;
        }
        ArrayList<MultiMedia> medias = (ArrayList<MultiMedia>) data.getSerializableExtra(MultiMediaSelector.EXTRA_RESULT);
        if (medias == null) {
            return null;
        }
        List<MediaEntity> result = new ArrayList<>();
        for (MultiMedia media : medias) {
            result.add(new MediaEntity(media.getPath()));
        }
        return result;
    }

    public static class Builder {
        private Activity activity;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public MediaSelectorUtil build() {
            return new MediaSelectorUtil(activity);
        }
    }
}
