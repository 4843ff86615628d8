/*
 * Callback interface that hands a listener the Uri of a selected image.
 */
package com.QuaraRex.customcamera;

import android.net.Uri;

public interface GalleryListener {
    void getSelectedImage(Uri imageUri);
}
