/*
 * Binds each service record to a list row that shows the user name, the start time and either a
 * star rating or a not-yet-rated marker. Views are looked up on every bind rather than cached in a
 * holder.
 */
package com.app.legaladvice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mytest.adapter.AbsAdapter;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.LawyerServiceRecordBean;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class LawyerServiceRecordAdapter extends AbsAdapter<LawyerServiceRecordBean> {


	public LawyerServiceRecordAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.list_item_lawyer_service_record,
					parent, false);
		}
		TextView name = convertView.findViewById(R.id.name);
		TextView timer = convertView.findViewById(R.id.timer);
		TextView uncomment = convertView.findViewById(R.id.uncomment);
		SimpleRatingBar star_comments = convertView.findViewById(R.id.star_comments);
		ImageView img = convertView.findViewById(R.id.img);
		name.setText(getItem(position).user_name);
		timer.setText("开始时间:"+getItem(position).ser_start_time);
		// A score of 0 counts as not yet rated, so the marker shows and the rating bar is removed;
		// any other score, e.g. 3, shows the bar set to 3. Both branches set both visibilities, so
		// a recycled row never keeps the previous item's state.
		if (getItem(position).score == 0){
			uncomment.setVisibility(View.VISIBLE);
			star_comments.setVisibility(View.GONE);
		}else {
			uncomment.setVisibility(View.GONE);
			star_comments.setVisibility(View.VISIBLE);
			star_comments.setRating(getItem(position).score);
		}
		return convertView;
	}

}
