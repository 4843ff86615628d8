/*
 * Lays out a comment entry row: a text field beside an Add Comment button. getComment and
 * setComment read and write the field, and the caller supplies the button's click handler.
 */
package com.vellara.nativead;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Toolbar with a comment input field and an add comment button.
 */
public class NativeAdAddCommentToolbarView extends LinearLayout {
    private EditText editText;
    private Button addCommentButton;

    public NativeAdAddCommentToolbarView(Context context) {
        super(context);
        commonConstructor(context);
    }

    private void commonConstructor(Context context) {
        // Zero widths with weights of 0.7 and 0.3 split the row's width 70/30 between field and
        // button. For example, 400 pixels gives 280 and 120.
        LayoutParams editTextLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        editTextLayoutParams.weight = 0.7f;
        editText = new EditText(context);
        editText.setLayoutParams(editTextLayoutParams);
        addView(editText);

        LayoutParams addCommentButtonLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        addCommentButtonLayoutParams.weight = 0.3f;
        addCommentButton = new Button(context);
        addCommentButton.setText("Add Comment");
        addCommentButton.setLayoutParams(addCommentButtonLayoutParams);
        addView(addCommentButton);
    }

    /**
     * The button does nothing until this is called.
     */
    public void setAddCommentOnClickListener(View.OnClickListener listener) {
        addCommentButton.setOnClickListener(listener);
    }

    public String getComment() {
        return editText.getText().toString();
    }

    public void setComment(String comment) {
        editText.setText(comment);
    }
}
