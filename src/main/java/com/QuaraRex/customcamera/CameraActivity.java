package com.QuaraRex.customcamera;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The app's camera screen: CameraFragment takes a photo, whose Uri comes back as the result, or
 * picks one from the gallery for its GalleryListener.
 */
public class CameraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new CameraFragment()).commit();
        }
    }
}
