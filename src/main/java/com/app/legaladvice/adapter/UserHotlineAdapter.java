/*
 * Binds hotline entries to list rows with a number and a call button, and forwards button taps to
 * a listener that the host registers. The account read from shared preferences at construction
 * decides whether the call button keeps its background.
 */
package com.app.legaladvice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.mytest.adapter.AbsAdapter;
import cn.com.mytest.util.SPref;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.UserHotLineBean;

public class UserHotlineAdapter extends AbsAdapter<UserHotLineBean> {
	private Context mContext;
	private AccountInfo info;
	public UserHotlineAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		// Read once under the "userinfo" key; getView calls equals on its role_symbol, so both
		// must be non-null.
		info = SPref.getObject(mContext, AccountInfo.class, "userinfo");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.list_item_user_hotline,
					parent, false);
			holder.number = convertView.findViewById(R.id.number);
			holder.call = convertView.findViewById(R.id.call);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.number.setText(  getItem(position).tel);
		holder.call.setText(getItem(position).title);
		// For the "big_screen" and "telephone" roles the button loses its background and uses dark
		// grey text, so it reads as plain text.
		if (info.role_symbol.equals("big_screen") ||info.role_symbol.equals("telephone")){
			holder.call.setBackground(null);
			holder.call.setTextColor(Color.parseColor("#333333"));
		}
		// A new listener is set on every bind, replacing the one from the row's previous item, so
		// taps report the current position.
		holder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A listener must be registered through setOnItemCallClickListener before the
				// first tap, since it is called without a null check.
				mOnItemCallListener.onCallClick(position);
			}
		});
		return convertView;
	}


	class ViewHolder{
		TextView number,call;
	}


	public void setOnItemCallClickListener(onItemCallListener onItemCallListener) {
		mOnItemCallListener = onItemCallListener;
	}

	private onItemCallListener mOnItemCallListener;

	/**
	 * Receives the adapter position of the row whose call button was tapped.
	 */
	public interface onItemCallListener {
		void onCallClick(int index);
	}

}
