/*
 * Binds lawyer entries to grid cells with a two-line caption and a rounded avatar loaded through
 * Glide. The views of each new cell are cached in a ViewHolder kept as the cell's tag.
 */
package com.app.legaladvice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mytest.adapter.AbsAdapter;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.UserLawyerAdviceBean;
import com.app.legaladvice.util.RoundRadiusTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class UserFindLawyerAdapter extends AbsAdapter<UserLawyerAdviceBean> {
	private Context mContext;

	public UserFindLawyerAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.item_grid_find_lawyer,
					parent, false);
			holder.tv = convertView.findViewById(R.id.tv);
			holder.img = convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Name and good_direction are joined with a newline, so for name "A" and good_direction
		// "B" the cell shows A on the first line and B on the second.
		holder.tv.setText(getItem(position).name + "\n" + getItem(position).good_direction);
		// Only an error image is set, with no placeholder, so no_imgs appears only when the avatar
		// fails to load.
		RequestOptions err_roundOptions = new RequestOptions()
				.error(R.mipmap.no_imgs)
				.transforms(RoundRadiusTransform.getDefault());
		Glide.with(mContext).load(getItem(position).avatar).apply(err_roundOptions).into(holder.img);
		return convertView;
	}


	class ViewHolder {
		TextView tv;
		ImageView img;
	}
}
