package com.QuaraRex.adapter;

import android.content.Context;

/**
 * A line between the rows of a RecyclerView.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
