/*
 * A focusable PopupWindow built from the given layout, whose ListView shows mActions through an
 * ArrayAdapter backed by that same list. addAction appends an item and refreshes the list, and
 * setColorItemText recolours every row. A row tap dismisses the popup, then passes the tapped
 * ActionItem and its index to the listener, if one is set.
 */
package com.app.legaladvice.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.ActionItem;

import java.util.ArrayList;

/**
 * Drop-down list of ActionItems under an anchor; a tap reports the item and closes the list.
 * The layout passed in must hold a ListView with the id title_list.
 */
public class RxPopupSingleView extends PopupWindow {
    private final ArrayList<ActionItem> mActions = new ArrayList<>();
    private final ArrayAdapter<ActionItem> mAdapter;
    private int mTextColor = Color.BLACK;
    private OnItemOnClickListener mListener;

    public RxPopupSingleView(Context context, int width, int height, int layoutRes) {
        // The layout is inflated with no parent, so the popup's size comes from width and height
        // rather than from the layout root.
        super(LayoutInflater.from(context).inflate(layoutRes, null), width, height, true);
        setOutsideTouchable(true);
        // The adapter wraps mActions itself, so appending to mActions and calling
        // notifyDataSetChanged is enough to show a new row.
        mAdapter = new ArrayAdapter<ActionItem>(context, android.R.layout.simple_list_item_1, mActions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, so the cast holds. The text comes from
                // mTitle rather than toString, and the colour is applied on every bind because a
                // recycled row keeps its old colour.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).mTitle);
                view.setTextColor(mTextColor);
                return view;
            }
        };
        // This is null if the layout has no title_list, and setAdapter then throws.
        ListView list = getContentView().findViewById(R.id.title_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The popup is already closed by the time the listener runs.
            dismiss();
            if (mListener != null) {
                mListener.onItemClick(mActions.get(position), position);
            }
        });
    }

    public void addAction(ActionItem action) {
        mActions.add(action);
        mAdapter.notifyDataSetChanged();
    }

    public ActionItem getAction(int position) {
        return mActions.get(position);
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it against the content view's
     * context.
     */
    public void setColorItemText(int colorRes) {
        mTextColor = ContextCompat.getColor(getContentView().getContext(), colorRes);
        mAdapter.notifyDataSetChanged();
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mListener = listener;
    }

    /** Shows the list below the anchor, yOff pixels lower. */
    public void show(View anchor, int yOff) {
        showAsDropDown(anchor, 0, yOff);
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
