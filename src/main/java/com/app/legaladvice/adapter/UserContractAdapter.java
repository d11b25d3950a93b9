/*
 * Binds contract items to list rows showing a title, a price and a thumbnail loaded with Glide.
 * The signed-in account, read from shared preferences once in the constructor, controls whether
 * prices are shown. Row views are cached in a ViewHolder set as the tag of each new row.
 */
package com.app.legaladvice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mytest.adapter.AbsAdapter;
import cn.com.mytest.util.SPref;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.UserContractBean;
import com.app.legaladvice.util.RoundRadiusTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class UserContractAdapter extends AbsAdapter<UserContractBean> {
	private Context mContext;
	private AccountInfo info;
	public UserContractAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		// Read once under the "userinfo" key, so role changes after construction are not seen
		// here; getView dereferences it, so it must be non-null.
		info = SPref.getObject(mContext, AccountInfo.class, "userinfo");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.list_item_user_contract,
					parent, false);
			holder.tv = convertView.findViewById(R.id.tv);
			holder.money = convertView.findViewById(R.id.money);
			holder.img = convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Accounts whose role_symbol is "big_screen" or "telephone" see no price.
		if (info.role_symbol.equals("big_screen") ||info.role_symbol.equals("telephone")){
			holder.money.setVisibility(View.GONE);
		}
		holder.tv.setText(  getItem(position).title);
		holder.money.setText("¥"+getItem(position).price);
		// The no_imgs image serves both as the placeholder while loading and as the fallback when
		// loading fails, and the shared default rounded-corner transform is applied.
		RequestOptions err_roundOptions = new RequestOptions()
				.error(R.mipmap.no_imgs)
				.placeholder(R.mipmap.no_imgs)
				.transforms(RoundRadiusTransform.getDefault());
		Glide.with(mContext).load(getItem(position).thumbnail).apply(err_roundOptions).into(holder.img);
		return convertView;
	}


	class ViewHolder{
		TextView tv,money;
		ImageView img;
	}
}
