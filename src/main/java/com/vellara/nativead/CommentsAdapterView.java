/*
 * Builds one comment row: a horizontal LinearLayout that holds a placeholder profile image beside
 * a vertical column, with the comment text above its time.
 */
package com.vellara.nativead;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellara.R;
import com.vellara.nativead.models.NativeAdComment;

/**
 * Content is fixed at construction; nothing rebinds the row to another comment.
 */
public class CommentsAdapterView extends LinearLayout {
    private ImageView profileImageView;
    private LinearLayout contentLayout;
    private TextView commentTextView, timeTextView;

    public CommentsAdapterView(Context context, NativeAdComment nativeAdComment) {
        super(context);

        // profile image view with a placeholder image
        {
            profileImageView = new ImageView(context);
            LayoutParams profileImageLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            profileImageLP.setMargins(10, 10, 15, 10);
            profileImageView.setLayoutParams(profileImageLP);
            // Every row shows the same drawable, whatever the comment.
            profileImageView.setImageResource(R.drawable.profile_male);
            // Halving the scale changes only how the image is drawn. Its layout space, and so the
            // row's height, stays at the full drawable size.
            profileImageView.setScaleX(0.5f);
            profileImageView.setScaleY(0.5f);
            addView(profileImageView);
        }

        // content layout
        {
            contentLayout = new LinearLayout(context);
            // Vertical, so the comment stacks above its time. The column is added after the image,
            // so it sits to the image's right.
            contentLayout.setOrientation(VERTICAL);
        }

        // comment text view
        {
            commentTextView = new TextView(context);
            LayoutParams commentTextViewLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            commentTextViewLP.setMargins(0, 10, 0, 0);
            commentTextView.setLayoutParams(commentTextViewLP);
            commentTextView.setTextSize(22f);
            commentTextView.setText(nativeAdComment.getComment());
            contentLayout.addView(commentTextView);
        }

        // time text view.
        {
            timeTextView = new TextView(context);
            timeTextView.setTextSize(18f);
            timeTextView.setText(nativeAdComment.getCommentTime());
            contentLayout.addView(timeTextView);
        }
        addView(contentLayout);
    }
}
