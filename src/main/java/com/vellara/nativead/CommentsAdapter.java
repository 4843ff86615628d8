package com.vellara.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.vellara.nativead.models.NativeAdComment;

/**
 * The comments of a native ad, each shown as a CommentsAdapterView row.
 */
public class CommentsAdapter extends ArrayAdapter<NativeAdComment> {

    public CommentsAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new CommentsAdapterView(getContext(), getItem(position));
    }
}
