/*
 * Binds recommended items to grid cells with a title and a thumbnail loaded through Glide. Each
 * new cell is inflated once, and its views are cached in a ViewHolder stored as the cell's tag,
 * which recycled cells read back.
 */
package com.app.legaladvice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mytest.adapter.AbsAdapter;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.RecommedInfo;
import com.app.legaladvice.util.RoundRadiusTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class UserDailyRecommedAdapter extends AbsAdapter<RecommedInfo> {
	private Context mContext;
	public UserDailyRecommedAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.item_grid_recommend,
					parent, false);
			holder.tv = convertView.findViewById(R.id.tv);
			holder.img = convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(  getItem(position).title);
		// Options are rebuilt on every bind; no_imgs fills the cell while loading and when loading
		// fails, and the image gets the default rounded-corner transform.
		RequestOptions err_roundOptions = new RequestOptions()
				.error(R.mipmap.no_imgs)
				.placeholder(R.mipmap.no_imgs)
				.transforms(RoundRadiusTransform.getDefault());
		// Glide.with ties the request to the constructor's context, and into() replaces any
		// pending load for this recycled image view.
		Glide.with(mContext).load(getItem(position).thumbnail).apply(err_roundOptions).into(holder.img);
		return convertView;
	}


	class ViewHolder{
		TextView tv;
		ImageView img;
	}
}
