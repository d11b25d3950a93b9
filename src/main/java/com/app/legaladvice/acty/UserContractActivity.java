/*
 * Shows a paged, searchable grid of legal documents of the type given in the intent, filtered by a
 * two-level category chosen in a drop-down tab. A tapped document opens in FileDisplayActivity.
 * Every reload path (keyboard search, search icon, pull to refresh, category pick) resets page to
 * 1, clears the shared data list and calls getContract, while load-more only increments page.
 * getContract sends a signed query, appends each returned item to data and hands the whole list to
 * the adapter. onCreate must call initView before initData and initListener, because both use the
 * viewMiddle that initView creates.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.adapter.UserContractAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.UserContractBean;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.app.legaladvice.widget.ExpandTabView;
import com.app.legaladvice.widget.ViewMiddle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserContractActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.contract_type)
    EditText contractType;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.expandtab_view)
    ExpandTabView expandTabView;
    @BindView(R.id.title)
    TextView title;
    /**
     * Page numbering starts at 1. pagesize is fixed at 10 and is sent as page_size on every
     * request.
     */
    private int page = 1;
    private int pagesize = 10;
    /**
     * The one list behind the grid: reloads clear it before fetching and getContract appends to
     * it, so a load-more adds rows below the existing ones.
     */
    private ArrayList<UserContractBean> data;
    private UserContractBean bean;
    private UserContractAdapter adapter;
    /**
     * Both category ids stay 0 for the first load and for any reload made before a category is
     * picked.
     */
    private int first_category_id = 0;
    private int sec_category_id = 0;
    private ArrayList<View> mViewArray;
    private ViewMiddle viewMiddle;
    /**
     * Rebuilt on every getContract call, so it holds the URL of the most recent request.
     */
    String Url;

    private AccountInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_contract);
        ButterKnife.bind(this);
        mViewArray = new ArrayList<>();
        initView();
        initData();
        initListener();
        getContract(1, first_category_id, sec_category_id);
    }

    private void initData() {
        // The drop-down has one entry, viewMiddle, so getPositon finds it at index 0. The single
        // title string labels that tab.
        mViewArray.add(viewMiddle);
        ArrayList<String> mTextArray = new ArrayList<>();
        mTextArray.add("选择类型");
        expandTabView.setValue(mTextArray, mViewArray);
    }

    private void initListener() {
        viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

            @Override
            public void getValue(String showText, int cid, String showText2, int cid2) {
                // The tab title is updated first. The chosen first and second category ids then
                // replace the stored ones before the list reloads from page 1.
                onRefresh(viewMiddle, showText);
                first_category_id = cid;
                sec_category_id = cid2;
                page = 1;
                data.clear();
                getContract(1, first_category_id, sec_category_id);
            }

        });
    }

    /**
     * Closes the open drop-down, then renames the tab of the given view only when that view is
     * found and the title actually differs.
     */
    private void onRefresh(View view, String showText) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
    }

    /**
     * Compares views by identity, not equals, and returns -1 when the view is not one of the tabs.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    private void initView() {
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        data = new ArrayList<>();
        title.setText(getIntent().getStringExtra("title"));
        contractType.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // A search can arrive either as the search action id or as an Enter key event, and
                // keyEvent may be null, so both cases start a new search. Returning true consumes
                // the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    page = 1;
                    data.clear();
                    getContract(1, first_category_id, sec_category_id);
                    return true;
                }
                return false;
            }
        });

        // Created with the session token, and it must exist before initData adds it to mViewArray
        // and initListener sets its listener.
        viewMiddle = new ViewMiddle(this, 1, ExtKt.getPreferences().getToken());
        adapter = new UserContractAdapter(this);
        gridview.setAdapter(adapter);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                data.clear();
                getContract(page, first_category_id, sec_category_id);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page without clearing data, so the ten items of page 2 are appended
                // after those of page 1.
                page += 1;
                getContract(page, first_category_id, sec_category_id);
                refreshLayout.finishLoadMore();
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads the item from the adapter rather than from data, and does nothing for
                // items whose url is null or empty.
                UserContractBean contract = (UserContractBean) adapterView.getAdapter().getItem(position);
                String url = contract.url;
                if (url != null && !url.equals("")) {
                    // Passes the document title with the current time appended in yyyy-MM-dd
                    // HH:mm:ss form, together with the plain title and the bean.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    FileDisplayActivity.show(UserContractActivity.this, url, contract.title + format.format(new Date()), contract.title, contract);
                }
            }
        });
    }

    private void getContract(int page, int first_category_id, int sec_category_id) {
        //查询
        final SortedMap<String, Object> params = new TreeMap<>();
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        params.put("type", getIntent().getIntExtra("type", 0));
        // title is signed when non-empty but is not put in the URL string. It travels as a
        // separate RequestParams entry, and null params are passed when the box is empty, so the
        // signed set and the sent set match.
        if (!contractType.getText().toString().equals("")) {
            params.put("title", contractType.getText().toString());
        }
        params.put("first_category_id", first_category_id);
        params.put("sec_category_id", sec_category_id);
        params.put("page", page);
        params.put("page_size", pagesize);
        Url = "http://backend.example:81/api/home/lawDocumentList?timestamp=" + timestamp + "&origin=" + Utils.getOrigin() + "&token=" + ExtKt.getPreferences().getToken()
                + "&version=" + Utils.getVersion() + "&type=" + getIntent().getIntExtra("type", 0) + "&first_category_id=" + first_category_id
                + "&sec_category_id=" + sec_category_id + "&page=" + page + "&page_size=" + pagesize + "&sign=" + SignatureUntils.signForInspiry(params);

        HttpUtil.get(Url, contractType.getText().toString().equals("") ? null : new RequestParams("title", contractType.getText().toString()),
                new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onSuccess(JSONObject response) {
                int errorCode = response.optInt("error_code");
                if (errorCode != 0) {
                    // This error code clears the stored userinfo and starts LoginActivity in a new
                    // task from the application context, with logout true and isFirst false. Any
                    // other non-zero code just shows error_msg.
                    if (errorCode == 1007) {
                        SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                        Intent intent1 = new Intent();
                        intent1.putExtra("logout", true);
                        intent1.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        intent1.putExtra("isFirst", false);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent1);
                        ToastUnil.show("登录信息已过期需要重新登录");
                    } else {
                        ToastUnil.show(response.optString("error_msg"));
                    }
                } else {
                    JSONObject data1 = response.optJSONObject("data");
                    // Each list element is turned into a UserContractBean through its JSON text
                    // and appended. An empty list leaves data unchanged but still resets the
                    // adapter's source.
                    JSONArray list = data1.optJSONArray("list");
                    // The pull-to-refresh animation is ended only on the success branch.
                    refreshLayout.finishRefresh();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject jsonObject = list.optJSONObject(i);
                        bean = new UserContractBean().fromJson(jsonObject.toString());
                        data.add(bean);
                    }
                    // The whole accumulated list is handed over each time, not just the new page.
                    adapter.setDataSource(data);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onStart and onFinish bracket every request with the progress indicator, whether
                // it succeeds or fails.
                closeProgress();
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            // Tapping the search icon does the same as the keyboard search action: it returns to
            // page 1 and keeps the current title text and categories.
            case R.id.search:
                page = 1;
                data.clear();
                getContract(1, first_category_id, sec_category_id);
                break;
        }
    }
}
