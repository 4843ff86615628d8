/*
 * Shows the camera's live preview on a SurfaceView. The capture button writes the JPEG bytes to a
 * timestamped file in the app's external pictures folder and returns its file Uri as the host
 * activity's result. The gallery button starts an image picker, and the chosen Uri goes to the
 * static GalleryListener. The camera is opened in onResume and released in onPause, while the
 * surface holder arrives through surfaceCreated. The preview starts from whichever of those comes
 * last, because startPreview needs both. The host activity finishes after any capture and after a
 * successful pick.
 */
package com.QuaraRex.customcamera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.QuaraRex.R;
import com.QuaraRex.logger.Logger;
import com.QuaraRex.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the camera's preview; the shutter writes the photo to a file and gives back its Uri, the
 * gallery button lets the user pick an image, which goes to the GalleryListener.
 */
public class CameraFragment extends Fragment implements View.OnClickListener, SurfaceHolder.Callback {

    private static final String TAG = CameraFragment.class.getSimpleName();
    /**
     * Request code of the gallery pick, matched in onActivityResult.
     */
    private static final int REQUEST_GALLERY = 201;

    /**
     * Static, so one listener is shared by every instance and stays set until it is replaced; it
     * should be set before the picker returns.
     */
    private static GalleryListener galleryListener;
    private Camera camera;
    private SurfaceHolder surfaceHolder;

    public static void setOnGalleryListener(GalleryListener listener) {
        galleryListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        ((SurfaceView) rootView.findViewById(R.id.surfaceView)).getHolder().addCallback(this);
        rootView.findViewById(R.id.btnCapture).setOnClickListener(this);
        rootView.findViewById(R.id.btnGallery).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Opens the first back-facing camera. A RuntimeException, for example when the camera
            // is busy, is logged and leaves camera null from the last onPause.
            camera = Camera.open();
            // On the first resume the surface may not exist yet; surfaceCreated starts the preview
            // in that case.
            if (surfaceHolder != null) {
                startPreview();
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "No camera: " + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        if (camera != null) {
            // Releasing frees the camera for other apps; null makes startPreview and capture skip
            // it until the next resume.
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a later onResume does not bind the preview to a destroyed surface.
        surfaceHolder = null;
    }

    private void startPreview() {
        // With no open camera there is nothing to bind, for example when Camera.open failed or the
        // surface appears before onResume.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            Logger.e(TAG, "No preview: " + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGallery) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
        } else if (camera != null) {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    savePhoto(data);
                }
            });
        }
    }

    private void savePhoto(byte[] data) {
        // The millisecond timestamp keeps file names distinct between shots.
        File photo = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(data);
            // The result is set only after the bytes are fully written. On an IOException a toast
            // is shown and no result is set here.
            getActivity().setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        } catch (IOException e) {
            Utils.showToast(getActivity(), e.getMessage());
        }
        // Finishes whether or not the save worked.
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the camera screen open.
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
            if (galleryListener != null) {
                galleryListener.getSelectedImage(data.getData());
            }
            getActivity().finish();
        }
    }
}
