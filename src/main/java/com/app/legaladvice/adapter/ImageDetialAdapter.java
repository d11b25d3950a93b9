/*
 * Shows each image URL in the list as a picture in its own row, loaded by Glide with no_imgs as
 * both the placeholder and the error image.
 */
package com.app.legaladvice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.mytest.adapter.AbsAdapter;

import com.app.legaladvice.R;
import com.bumptech.glide.Glide;

/**
 * A column of pictures, one per image URL, each at full width.
 */
public class ImageDetialAdapter extends AbsAdapter<String> {
    private Context mContext;

    public ImageDetialAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_image_detial, parent, false);
        }
        // The inflated row itself is cast to ImageView, so list_item_image_detial must have an
        // ImageView as its root. A reused row simply gets the new URL loaded into it.
        Glide.with(mContext).load(getItem(position)).placeholder(R.mipmap.no_imgs).error(R.mipmap.no_imgs).into((ImageView) convertView);
        return convertView;
    }
}
