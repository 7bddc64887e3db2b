// Stand-in for EasyPhotos (com.huantansheng.easyphotos), which no registry here serves: only the members this app calls.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;

public final class EasyPhotos {
    /** Intent extra holding the picked photos as an ArrayList of Photo. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private EasyPhotos() {
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean showCamera, boolean useWidth, ImageEngine engine) {
        return new AlbumBuilder(activity);
    }

    /** start() opens the album screen, which answers the activity's onActivityResult with the picked photo. */
    public static final class AlbumBuilder {
        private final Activity activity;

        AlbumBuilder(Activity activity) {
            this.activity = activity;
        }

        public AlbumBuilder setFileProviderAuthority(String authority) {
            return this;
        }

        public AlbumBuilder setPuzzleMenu(boolean show) {
            return this;
        }

        public void start(int requestCode) {
            activity.startActivityForResult(new Intent(activity, com.huantansheng.easyphotos.ui.AlbumPickActivity.class), requestCode);
        }
    }
}
