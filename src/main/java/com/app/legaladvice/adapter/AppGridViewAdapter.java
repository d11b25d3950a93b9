package com.app.legaladvice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.mytest.adapter.AbsAdapter;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.AppMenuItemBean;

/**
 * Grid of service menu entries: each cell shows the entry's picture (MenuImg).
 */
public class AppGridViewAdapter extends AbsAdapter<AppMenuItemBean> {
    public AppGridViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_app_grid, parent, false);
        }
        ((ImageView) convertView).setImageResource(getItem(position).MenuImg);
        return convertView;
    }
}
