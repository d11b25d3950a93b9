/*
 * Binds lawyer advice entries to list rows with name, years of practice, specialty, star score,
 * online state and a circular avatar. Views are looked up on each bind instead of through a cached
 * holder, and the online styling is set in both branches, so recycled rows show only the current
 * item's state.
 */
package com.app.legaladvice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mytest.adapter.AbsAdapter;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.UserLawyerAdviceBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class UserLawyerAdviceAdapter extends AbsAdapter<UserLawyerAdviceBean> {
	private Context mContext;
	public UserLawyerAdviceAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.list_item_user_lawyer_advice,
					parent, false);
		}
		TextView name = convertView.findViewById(R.id.name);
		TextView timer = convertView.findViewById(R.id.timer);
		TextView good_at = convertView.findViewById(R.id.good_at);
		TextView star_num = convertView.findViewById(R.id.star_num);
		SimpleRatingBar star_comments = convertView.findViewById(R.id.star_comments);
		ImageView img_mine_head = convertView.findViewById(R.id.img_mine_head);
		View state_bg = convertView.findViewById(R.id.state_bg);
		TextView state = convertView.findViewById(R.id.state);
		name.setText(getItem(position).name);
		// work_duration is shown as a count of years, e.g. 5 gives "执业:5年".
		timer.setText("执业:"+getItem(position).work_duration+"年");
		// The same score drives both the rating bar and the text label, e.g. 4 fills four stars
		// and reads "4星".
		star_comments.setRating(getItem(position).score);
		good_at.setText("擅长方向:"+getItem(position).good_direction);
		star_num.setText(getItem(position).score+"星");
		// Only is_online equal to 1 counts as online; 0 or any other value selects the offline
		// background, label and lighter grey text.
		if (getItem(position).is_online == 1){
			state_bg.setBackgroundResource(R.drawable.online);
			state.setText("在线");
			state.setTextColor(Color.parseColor("#333333"));
		}else {
			state_bg.setBackgroundResource(R.drawable.unonline);
			state.setText("不在线");
			state.setTextColor(Color.parseColor("#999999"));
		}
		// circleCropTransform crops the avatar to a circle, and no_imgs shows while the image
		// loads.
		Glide.with(mContext)
				  .load(getItem(position).avatar).apply(RequestOptions
				.circleCropTransform()
				.placeholder(R.mipmap.no_imgs))
				.into(img_mine_head);
		return convertView;
	}


}
