/*
 * Lists PopularizeLawInfo articles in the same list_item_law_article rows and ArticleHolder as
 * LawPopuparizationImageAdapter. Each row shows a thumbnail, a title and an info line made of the
 * date and the read count.
 */
package com.app.legaladvice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.mytest.adapter.AbsAdapter;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.PopularizeLawInfo;

/**
 * Law-popularisation articles: thumbnail, title, date and read count.
 */
public class UserPopularizeLawAdapter extends AbsAdapter<PopularizeLawInfo> {
    private Context mContext;

    public UserPopularizeLawAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LawPopuparizationImageAdapter.ArticleHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_law_article, parent, false);
            holder = new LawPopuparizationImageAdapter.ArticleHolder(convertView);
        } else {
            holder = (LawPopuparizationImageAdapter.ArticleHolder) convertView.getTag();
        }
        PopularizeLawInfo item = getItem(position);
        // The info line joins the date, four spaces, the read label and the count. For example,
        // created_at "X" with read_num 12 gives "X    阅读 12".
        holder.bind(mContext, item.thumbnail, item.title, item.created_at + "    阅读 " + item.read_num);
        return convertView;
    }
}
