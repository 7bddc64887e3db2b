// Stand-in for EasyPhotos (com.huantansheng.easyphotos), which no registry here serves: only the members this app calls.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.engine.ImageEngine;

public final class EasyPhotos {
    /** Intent extra holding the picked photos as an ArrayList of Photo. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private EasyPhotos() {
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean showCamera, boolean useWidth, ImageEngine engine) {
        return new AlbumBuilder();
    }

    /** There is no album picker here: start() opens nothing, so the caller never gets a result. */
    public static final class AlbumBuilder {
        public AlbumBuilder setFileProviderAuthority(String authority) {
            return this;
        }

        public AlbumBuilder setPuzzleMenu(boolean show) {
            return this;
        }

        public void start(int requestCode) {
        }
    }
}
