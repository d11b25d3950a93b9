/*
 * A LinearLayout holding one ListView that shows CategoryBean names through TextAdapter. The
 * constructor builds the list and at once starts a signed GET request for categories at level 1 of
 * the given type. On success the returned entries are appended to items and the adapter is
 * refreshed. A row tap passes the position and its category name to the OnSelectListener, if one
 * is set, and show and hide do nothing.
 */
package com.app.legaladvice.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.R;
import com.app.legaladvice.adapter.TextAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.CategoryBean;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One-level category picker for ExpandTabView: the first-level categories of the given type
 * (3 = case types), fetched from the server; a tap reports the row and its name.
 */
public class ViewLeft extends LinearLayout implements ViewBaseAction {
    /**
     * Shared by the adapter and the request callback, so the callback only appends and then
     * notifies.
     */
    private final ArrayList<CategoryBean> items = new ArrayList<>();
    private final TextAdapter adapter;
    private OnSelectListener mOnSelectListener;

    public ViewLeft(Context context, int type) {
        super(context);
        setBackgroundResource(R.drawable.choosearea_bg_left);
        ListView listView = new ListView(context);
        adapter = new TextAdapter(context, items, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
        adapter.setTextSize(14);
        // position indexes items directly, because the adapter draws its rows from the same list.
        adapter.setOnItemClickListener((v, position) -> {
            if (mOnSelectListener != null) {
                mOnSelectListener.getValue(position, items.get(position).category);
            }
        });
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        getCategoryList(type);
    }

    private void getCategoryList(int type) {
        // Reads the AccountInfo saved under userinfo and takes its token directly, so a saved
        // account is required before this view is built.
        String token = SPref.getObject(getContext(), AccountInfo.class, "userinfo").token;
        // A TreeMap keeps the keys in name order (level, origin, timestamp, token, type, version),
        // and signForInspiry receives them in that order.
        SortedMap<String, Object> params = new TreeMap<>();
        // Read once, so the signed timestamp and the one in the query are the same value.
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("level", 1);
        params.put("type", type);
        params.put("token", token);
        // The query repeats the six values in the map, and sign is computed from the map, so any
        // parameter change has to be made in both places.
        String url = "http://api.example:81/api/home/getDocCategoryList?timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&token=" + token + "&version=" + Utils.getVersion() + "&type=" + type + "&level=1&sign="
                + SignatureUntils.signForInspiry(params);
        HttpUtil.get(url, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onSuccess(JSONObject response) {
                // Any non-zero error_code shows error_msg as a toast and leaves the list as it
                // was.
                if (response.optInt("error_code") != 0) {
                    ToastUnil.show(response.optString("error_msg"));
                    return;
                }
                // Each element of data.list supplies an id and a category name.
                JSONArray list = response.optJSONObject("data").optJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    CategoryBean cb = new CategoryBean();
                    cb.id = list.optJSONObject(i).optInt("id");
                    cb.category = list.optJSONObject(i).optString("category");
                    items.add(cb);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void getValue(int position, String showText);
    }

    /**
     * The list keeps its data whether the drop-down is shown or hidden, so nothing is needed here.
     */
    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }
}
