/*
 * Lists LawPopularizationInfo items as rows of list_item_law_article, each showing a thumbnail, a
 * title and the creation date. For a new row getView creates an ArticleHolder, which finds the
 * views and stores itself as the row's tag; a reused row gets its holder back from that tag. bind
 * then sets both texts and starts the Glide image load. UserPopularizeLawAdapter uses the same
 * holder with its own info text.
 */
package com.app.legaladvice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mytest.adapter.AbsAdapter;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.LawPopularizationInfo;
import com.app.legaladvice.util.RoundRadiusTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Law-popularisation picture sets: thumbnail, title and date.
 */
public class LawPopuparizationImageAdapter extends AbsAdapter<LawPopularizationInfo> {
    private Context mContext;

    public LawPopuparizationImageAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_law_article, parent, false);
            holder = new ArticleHolder(convertView);
        } else {
            holder = (ArticleHolder) convertView.getTag();
        }
        LawPopularizationInfo item = getItem(position);
        holder.bind(mContext, item.thumbnail, item.title, item.created_at);
        return convertView;
    }

    /** Row holder of list_item_law_article, shared with UserPopularizeLawAdapter. */
    static class ArticleHolder {
        ImageView img;
        TextView title, info;

        ArticleHolder(View row) {
            img = row.findViewById(R.id.img);
            title = row.findViewById(R.id.title);
            info = row.findViewById(R.id.info);
            // Setting the holder as the tag is what lets both adapters' getView recover it from a
            // recycled row; without it, the cast in getView would yield null.
            row.setTag(this);
        }

        void bind(Context context, String thumbnail, String title, String info) {
            this.title.setText(title);
            this.info.setText(info);
            // Every row uses the same options: no_imgs while loading or on failure, plus
            // RoundRadiusTransform's default transform.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.no_imgs)
                    .placeholder(R.mipmap.no_imgs)
                    .transforms(RoundRadiusTransform.getDefault());
            Glide.with(context).load(thumbnail).apply(options).into(img);
        }
    }
}
