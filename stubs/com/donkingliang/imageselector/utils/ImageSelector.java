// Stand-in for ImageSelector (com.donkingliang.imageselector): opens ImageSelectorActivity, which returns the chosen paths in SELECT_RESULT.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

import java.util.ArrayList;

/**
 * setSingle forces a limit of one, and IS_CAMERA_IMAGE always comes back false because, unlike the
 * library, no camera is offered.
 */
public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";
    public static final String IS_CAMERA_IMAGE = "is_camera_image";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean single;
        private int maxSelectCount;
        private ArrayList<String> selected;

        // No camera and no full-screen preview in this picker: files are picked from the list.
        public Builder useCamera(boolean useCamera) {
            return this;
        }

        public Builder setViewImage(boolean viewImage) {
            return this;
        }

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** 0 or less: no limit. */
        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public Builder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class)
                    .putExtra("max", single ? 1 : maxSelectCount)
                    .putStringArrayListExtra("selected", selected);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
