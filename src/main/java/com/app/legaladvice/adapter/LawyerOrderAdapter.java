/*
 * Binds each lawyer order item to a recycled list row, filling a cached ViewHolder with a title,
 * category line, entrusted content and deadline chosen by the item's numeric type. The title
 * string passed in at construction selects the button style: any value other than "订单池" restyles
 * the row button as a contact action. Because the type decides which text views show, both
 * optional views are made visible again before the type branches run.
 */
package com.app.legaladvice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.mytest.adapter.AbsAdapter;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.LawyerOrderInfo;

public class LawyerOrderAdapter extends AbsAdapter<LawyerOrderInfo> {
	private Context mContext;
	/**
	 * Compared against "订单池" on every bind, so it must be non-null because equals is called on it.
	 */
	private String title;

	public LawyerOrderAdapter(Context mContext, String title) {
		super(mContext);
		this.mContext = mContext;
		this.title = title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and view lookups run once per new row; the holder is stored as the view's tag
		// so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.list_item_law_order,
					parent, false);
			holder.title = convertView.findViewById(R.id.title);
			holder.end_time = convertView.findViewById(R.id.end_time);
			holder.file_type = convertView.findViewById(R.id.file_type);
			holder.entrusted_content = convertView.findViewById(R.id.entrusted_content);
			holder.btn = convertView.findViewById(R.id.btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!title.equals("订单池")) {
			holder.btn.setBackgroundResource(R.drawable.bg_order_finish);
			holder.btn.setText("联系委托人");
			holder.btn.setTextColor(Color.parseColor("#1579FE"));
		}
		//type 1. 代写文书 2. 合同定制审核  3，案件委托  4,诉讼保全
		holder.file_type.setVisibility(View.VISIBLE);
		holder.entrusted_content.setVisibility(View.VISIBLE);
		if (getItem(position).type == 1) {
			holder.title.setText("代写文书");
			// For type 1 the category line is written only when category is non-null.
			if (getItem(position).category != null){
				holder.file_type.setText("文书类型: " + getItem(position).category);
			}
			holder.entrusted_content.setText(getItem(position).entrusted_content);
		}
		if (getItem(position).type == 2) {
			holder.title.setText("合同定制审核");
			holder.file_type.setText("合同类型: " + getItem(position).category);
			holder.entrusted_content.setText(getItem(position).entrusted_content);
		}
		if (getItem(position).type == 3) {
			holder.title.setText("案件委托");
			holder.file_type.setText("案件类型: " + getItem(position).category);
			holder.entrusted_content.setText(getItem(position).entrusted_content);
		}
		// Type 4 shows no category line; GONE removes its space from the layout, while INVISIBLE
		// on the content keeps its space.
		if (getItem(position).type == 4) {
			holder.title.setText("诉讼保全");
			holder.file_type.setVisibility(View.GONE);
			holder.entrusted_content.setVisibility(View.INVISIBLE);
		}
		// Runs for every type, including values outside 1 to 4, which change only this deadline
		// line.
		holder.end_time.setText("截止日期:"+getItem(position).end_time);
		return convertView;
	}

	class ViewHolder {
		TextView title, end_time,file_type,entrusted_content,btn;
	}
}
