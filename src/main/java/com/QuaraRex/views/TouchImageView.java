/*
 * Shows the image with FIT_CENTER until the first zoom. It then switches to MATRIX with its own
 * matrix, seeded from the fitted one, so later scaling and dragging start from what is on screen.
 * Both the pinch and the double-tap detectors feed zoomBy, which keeps zoom as the total scale
 * relative to the fitted image. Dragging moves the matrix only while zoomed. Going back to 1
 * restores FIT_CENTER and drops any pan.
 */
package com.QuaraRex.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that fits the view and zooms: pinch between 1 and 4 times, double tap to 2.5 times and
 * back; a zoomed image is moved by dragging.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private final Matrix zoomMatrix = new Matrix();
    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // From zoom 1 a double tap goes to 2.5. From any zoom above 1, the factor 1/zoom
                // makes the target exactly 1, which resets the fit.
                zoomBy(zoom > 1f ? 1f / zoom : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(zoomMatrix);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event goes to both detectors, and returning true keeps the rest of each gesture
        // coming to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Zooms by the factor around the point, kept between 1 (the fitted image) and MAX_ZOOM.
     */
    private void zoomBy(float factor, float x, float y) {
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        if (target == 1f) {
            zoom = 1f;
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        // The matrix is seeded only when leaving FIT_CENTER, so it starts from the fitted image
        // rather than from an old zoom.
        if (getScaleType() != ScaleType.MATRIX) {
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // The matrix scales by the ratio to the new total. For example, at zoom 2 a pinch factor
        // of 3 is capped to a target of 4, so the matrix scales by 2 around the focus point.
        zoomMatrix.postScale(target / zoom, target / zoom, x, y);
        zoom = target;
        setImageMatrix(zoomMatrix);
    }
}
