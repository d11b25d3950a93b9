/*
 * Binds each DownLoadRecordBean to a row of list_item_download_record showing its title, category
 * path, creation time and amount. On first use getView inflates the row, caches its four TextViews
 * in a ViewHolder and stores that holder as the row's tag. A recycled row is read back from the
 * tag, so only its texts are reset.
 */
package com.app.legaladvice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.mytest.adapter.AbsAdapter;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.DownLoadRecordBean;

/**
 * The user's document downloads: title, category, time and amount paid.
 */
public class DownLoadRecordAdapter extends AbsAdapter<DownLoadRecordBean> {
    public DownLoadRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getInflater().inflate(R.layout.list_item_download_record, parent, false);
            holder.title = convertView.findViewById(R.id.title);
            holder.category = convertView.findViewById(R.id.category);
            holder.time = convertView.findViewById(R.id.time);
            holder.money = convertView.findViewById(R.id.money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DownLoadRecordBean bean = getItem(position);
        holder.title.setText(bean.title);
        // The second category is added after a slash only when it is non-null. For example, first
        // "A" and second "B" give the label followed by "A / B", while a null second ends the text
        // at "A".
        holder.category.setText("文书类型: " + bean.first_category + (bean.sec_category == null ? "" : " / " + bean.sec_category));
        holder.time.setText(bean.created_at);
        holder.money.setText("¥" + bean.amount);
        return convertView;
    }

    class ViewHolder {
        TextView title, category, time, money;
    }
}
