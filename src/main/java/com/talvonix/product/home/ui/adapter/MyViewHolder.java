/*
 * Holds a RecyclerView grid cell with an image, a title and a selection-mode icon; the annotated
 * fields are filled by the generated binder when the constructor runs.
 */
package com.talvonix.product.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvonix.product.R;

class MyViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.home_service_griditem_image)
    ImageView homeServiceGriditemImage;
    @Bind(R.id.home_service_griditem_title)
    TextView homeServiceGriditemTitle;
    @Bind(R.id.home_service_grid_item)
    View holderView;
    @Bind(R.id.select_mode)
    ImageView selectMode;

    public MyViewHolder(View view) {
        super(view);
        // The annotated fields stay null until this call, so it has to run before any field is
        // read.
        ButterKnife.bind(this, view);
    }
}
