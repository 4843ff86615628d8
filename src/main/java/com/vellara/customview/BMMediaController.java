package com.vellara.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;

import com.vellara.R;

/**
 * A MediaController with one more button: in an inline player it asks for full screen, in a
 * full-screen player it asks to go back to the inline one.
 */
public class BMMediaController extends MediaController {

    public interface OnMediaControllerInteractionListener {
        void onRequestFullScreen();

        void onRequestRestore();
    }

    private final boolean isInline;
    private OnMediaControllerInteractionListener listener;

    /**
     * @param isInline true in an inline player (the button asks for full screen), false in a
     *                 full-screen one (the button asks to restore)
     */
    public BMMediaController(Context context, boolean isInline) {
        super(context);
        this.isInline = isInline;
    }

    public void setListener(OnMediaControllerInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(isInline ? R.drawable.ic_media_fullscreen_stretch : R.drawable.ic_media_fullscreen_shrink);
        button.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (isInline) {
                    listener.onRequestFullScreen();
                } else {
                    listener.onRequestRestore();
                }
            }
        });
        addView(button, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }
}
