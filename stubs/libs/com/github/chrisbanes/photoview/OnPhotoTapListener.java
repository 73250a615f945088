// Stand-in for PhotoView: a tap inside the shown photo, x and y as fractions (0..1) of the photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
