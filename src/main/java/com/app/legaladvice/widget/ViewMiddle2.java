/*
 * Two-column category picker built the same way as ViewMiddle, but using the view_region2 layout
 * and taking its request token from the stored AccountInfo under the key userinfo rather than from
 * a constructor argument. One signed GET request returns a two-level category tree. The top levels
 * go into groups, and each group's subcategories go into children under its index. childrenItem is
 * the single list bound to the right column and is refilled whenever a left row is clicked. A
 * click on a right row sets the display text and passes the subcategory and current top category
 * to OnSelectListener.
 */
package com.app.legaladvice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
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
import java.util.LinkedList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewMiddle2 extends LinearLayout implements ViewBaseAction {
    private Context mContext;
    private ListView regionListView; // 地区listview
    private ListView plateListView; // 板块listview
    private TextAdapter earaListViewAdapter;
    private TextAdapter plateListViewAdapter;

    /**
     * Left column data, filled once by the response handler; the adapter holds this same list, so
     * later changes must be made in place and followed by notifyDataSetChanged.
     */
    private ArrayList<CategoryBean> groups = new ArrayList<>();
    /**
     * The only list bound to the right column; it is mutated in place so the adapter keeps the
     * same reference.
     */
    private LinkedList<CategoryBean> childrenItem = new LinkedList<>();
    /**
     * Maps each top-level row index to its subcategories; every group gets an entry, possibly
     * empty, so indices 0..groups.size()-1 are all present.
     */
    private SparseArray<LinkedList<CategoryBean>> children = new SparseArray<>();

    private int tEaraPosition = 0; // 区域点击项
    private int tBlockPosition = 0; // 板块点击项
    private String showString = "不限"; // 显示内容
    private int type;
    /**
     * Top category reported to the listener: the first group once data loads, then the most
     * recently clicked left row.
     */
    private int first_category_id = 0;
    private String first_category_text = "";
    private OnSelectListener mOnSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        /**
         * Receives the chosen subcategory name, the current top category id and name, and the
         * chosen subcategory id.
         */
        void getValue(String showText, int topId, String topCate, int bottomId);
    }

    /**
     * Both positions are fixed at 0 in this class, so this scrolls each list back to its first
     * row.
     */
    public void setDefaultSelect() {
        regionListView.setSelection(tEaraPosition);
        plateListView.setSelection(tBlockPosition);
    }

    public ViewMiddle2(Context context, int type) {
        super(context);
        mContext = context;
        this.type = type;
        init(context);
    }

    /**
     * Layout inflation path: type stays 0, so the request asks for type 0.
     */
    public ViewMiddle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void getDocCategoryList() {
        // Sorted parameters used only to compute sign; the URL lists the same six values
        // separately, so adding a parameter means adding it in both places.
        SortedMap<String, Object> params = new TreeMap<String, Object>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("level", 2);
        params.put("type", type);

        // The token is read from the stored AccountInfo here and again for the URL; both reads use
        // mContext, which each constructor sets before init runs.
        params.put("token", SPref.getObject(mContext, AccountInfo.class, "userinfo").token);
        String url = "http://api.example:81/api/home/getDocCategoryList?timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&token=" + SPref.getObject(mContext, AccountInfo.class, "userinfo").token + "&version=" + Utils.getVersion() + "&type=" + type + "&level=2&sign="
                + SignatureUntils.signForInspiry(params);
        HttpUtil.get(url, new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(final JSONObject response) {
                // error_code defaults to 0 through optInt when missing; a nonzero code shows
                // error_msg as a toast and nothing else changes.
                if (response.optInt("error_code") != 0) {
                    ToastUnil.show(response.optString("error_msg"));
                } else {
                    JSONObject dataOb = response.optJSONObject("data");
                    JSONArray jsonArrayP = dataOb.optJSONArray("list");
                    // With no entries, groups, children and childrenItem stay as they were.
                    if (jsonArrayP.length() > 0) {
                        // The first entry becomes the default top category, matching the
                        // subcategories shown on the right below.
                        first_category_id = jsonArrayP.optJSONObject(0).optInt("id");
                        first_category_text = jsonArrayP.optJSONObject(0).optString("category");
                        for (int i = 0; i < jsonArrayP.length(); i++) {
                            JSONObject jsonObjP = jsonArrayP.optJSONObject(i);
                            int id = jsonObjP.optInt("id");
                            String category = jsonObjP.optString("category");
                            CategoryBean cb = new CategoryBean();
                            cb.id = id;
                            cb.category = category;
                            groups.add(cb);
                            JSONArray jsonArrayC = jsonObjP.optJSONArray("childList");
                            LinkedList<CategoryBean> itemC = new LinkedList<>();
                            // Missing or empty childList yields an empty itemC, which is still
                            // stored so the group's index has an entry.
                            if (jsonArrayC != null && jsonArrayC.length() > 0) {
                                for (int j = 0; j < jsonArrayC.length(); j++) {
                                    JSONObject jsonObjC = jsonArrayC.optJSONObject(j);
                                    int idC = jsonObjC.optInt("id");
                                    String categoryC = jsonObjC.optString("category");
                                    CategoryBean cbC = new CategoryBean();
                                    cbC.id = idC;
                                    cbC.category = categoryC;
                                    itemC.add(cbC);
                                }
                            }
                            // For a list of three groups where only the middle one has children,
                            // children becomes {0: [], 1: [its children], 2: []}.
                            children.put(i, itemC);
                        }
                        // The right column starts with group 0's children; items are appended
                        // without clearing, so this relies on childrenItem being empty beforehand.
                        childrenItem.addAll(children.get(0));
                        earaListViewAdapter.notifyDataSetChanged();
                        plateListViewAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_region2, this, true);

        regionListView = findViewById(R.id.listView);
        plateListView = findViewById(R.id.listView2);

        setBackgroundDrawable(getResources().getDrawable(
                R.drawable.choosearea_bg_left));
        // Fires the request before the adapters are created; the response handler notifies both
        // adapters, which are assigned below.
        getDocCategoryList();

        earaListViewAdapter = new TextAdapter(context, groups, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
        earaListViewAdapter.setTextSize(14);

        earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
        regionListView.setAdapter(earaListViewAdapter);
        earaListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Update the top category first, so a later right-side click reports this group
                // even when it has no subcategories.
                first_category_id = groups.get(position).id;
                first_category_text = groups.get(position).category;
                // Because children holds one entry per group, this holds for every group row; the
                // right column is then replaced by that group's list, possibly empty.
                if (position < children.size()) {  // 有子目录的大目录
                    childrenItem.clear();
                    childrenItem.addAll(children.get(position));
                    plateListViewAdapter.notifyDataSetChanged();
                }
            }
        });

        plateListViewAdapter = new TextAdapter(context, childrenItem, R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
        plateListViewAdapter.setTextSize(12);
        plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
        plateListView.setAdapter(plateListViewAdapter);
        plateListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The clicked row's name becomes the current display text, and the row's id is
                // passed to the listener as bottomId.
                showString = childrenItem.get(position).category;
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(showString, first_category_id, first_category_text, childrenItem.get(position).id);
                }
            }
        });
        // Only a loaded response could have put rows into childrenItem; without rows, showString
        // stays at its default value.
        if (tBlockPosition < childrenItem.size()) {
            showString = childrenItem.get(tBlockPosition).category;
        }
        if (showString.contains("不限")) {
            // Every occurrence is removed, so a category name that merely contains the two
            // characters is shortened as well.
            showString = showString.replace("不限", ""); // 显示内容中去掉“不限”两字
        }
        setDefaultSelect();
    }

    public String getShowText() {
        return showString;
    }

    /**
     * Empty ViewBaseAction hooks; showing and hiding need no extra work in this view.
     */
    public void show() {
    }

    public void hide() {
    }
}
