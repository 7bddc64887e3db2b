/*
 * Single-method callback that hands a decoded Bitmap to its implementer.
 */
package com.torritia.tianding.view.activity.lottery;

import android.graphics.Bitmap;

public interface BitmapCallback {
 public void callback(Bitmap bitmap);
}
