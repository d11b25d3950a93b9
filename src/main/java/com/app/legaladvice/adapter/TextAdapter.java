/*
 * Shows category names in plain TextViews built in code, with 12dp padding and a text size in sp
 * that setTextSize changes for later binds. One row index is held as selected: that row gets the
 * selected drawable and every other row gets the selector drawable. A tap marks its row as
 * selected, redraws the list so the old row loses its highlight, then tells the listener.
 */
package com.app.legaladvice.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.legaladvice.bean.CategoryBean;

import java.util.List;

/**
 * A list of category names; the chosen row gets the selected background, the others the selector.
 */
public class TextAdapter extends ArrayAdapter<CategoryBean> {
    private final int selectedDrawable;
    private final int selectorDrawable;
    private float textSize = 14;
    /**
     * -1 means no row is selected, so all rows start with the selector drawable.
     */
    private int selectedPosition = -1;
    private OnItemClickListener mOnItemClickListener;

    public TextAdapter(Context context, List<CategoryBean> list, int selectedDrawable, int selectorDrawable) {
        super(context, 0, list);
        this.selectedDrawable = selectedDrawable;
        this.selectorDrawable = selectorDrawable;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Only stores the index; the highlight shows on the next getView, so call this before the list
     * is drawn or follow it with notifyDataSetChanged.
     */
    public void setSelectedPositionNoNotify(int position) {
        selectedPosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
            view.setPadding(pad, pad, pad, pad);
        }
        // Size and background are set on every bind, not only on creation, because a recycled view
        // may still carry another row's state.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setText(getItem(position).category);
        view.setBackgroundResource(position == selectedPosition ? selectedDrawable : selectorDrawable);
        view.setOnClickListener(v -> {
            selectedPosition = position;
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
