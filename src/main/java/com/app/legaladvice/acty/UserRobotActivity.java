/*
 * Paged list of question-and-answer entries with an optional question filter typed into an edit
 * field. Each onResume rebuilds the listeners, the adapter and the data list, then loads page 1. A
 * search or Enter key in the field, or a pull to refresh, clears the list and reloads page 1;
 * loading more increments page and appends to the list. questionAnswerList signs the parameters,
 * builds the GET URL and, on error code 0, appends the parsed items to the shared list and hands
 * it to the adapter. Tapping an item opens its detail screen with the entry passed as a
 * Serializable extra.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.adapter.UserRobotAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.UserRobotBean;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserRobotActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    ListView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.type)
    EditText type;
    /**
     * data is the single list that every page is appended to; initView replaces it on each resume,
     * and it is cleared before any reload of page 1.
     */
    private UserRobotAdapter adapter;
    /**
     * Holds the most recently parsed entry while a response is read.
     */
    private UserRobotBean bean;
    private AccountInfo info;
    private ArrayList<UserRobotBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_robot);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs on every resume, not once, so the adapter and the list are recreated empty
        // before page 1 is requested again.
        initView();
        page = 1;
        questionAnswerList(1);
    }

    private void initView() {
        type.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyevent) {
                // Reacts to the search IME action or to a hardware Enter key; returning true
                // consumes the event, and any other action returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyevent != null && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The list is cleared before reloading, so a filtered result replaces the
                    // shown items instead of being appended to them.
                    data.clear();
                    page = 1;
                    questionAnswerList(1);
                    return true;

                }
                return false;
            }
        });
        info = SPref.getObject(this, AccountInfo.class, "userinfo");
        // Accounts whose role is big_screen or telephone get a common-questions title; this reads
        // info, so an account must be stored under "userinfo".
        if (info.role_symbol.equals("big_screen")
                || info.role_symbol.equals("telephone")) {
            title.setText("常见问题");
        }
        data = new ArrayList<>();
        adapter = new UserRobotAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                data.clear();
                questionAnswerList(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // finishLoadMore is called right after the request starts, not when its response
                // arrives, so the footer closes while the page may still be loading.
                page++;
                questionAnswerList(page);
                refreshLayout.finishLoadMore();
            }
        });
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry comes from the adapter, so position indexes the list last passed to
                // setDataSource.
                UserRobotBean bean = (UserRobotBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                intent.setClass(UserRobotActivity.this, UserRobotDetialActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * page is the next page to request and pagesize fixes 10 entries per request; Url keeps the
     * last request URL built.
     */
    private int page = 1;
    private int pagesize = 10;
    String Url;

    /**
     * The parameter shadows the page field; every caller passes either 1 or the field's current
     * value.
     */
    private void questionAnswerList(int page) {

        SortedMap params = new TreeMap<>();
        long currentTime = System.currentTimeMillis();
        params.put("timestamp", currentTime);
        params.put("origin", Utils.getOrigin());
        params.put("version", Utils.getVersion());
        params.put("token", ExtKt.getPreferences().getToken());
        // question enters the signed map only when the field is non-empty; the same test later
        // decides whether it is sent as a request parameter, and it is never written into the URL
        // string.
        if (!type.getText().toString().equals("")) {
            params.put("question", type.getText().toString());
        }
        params.put("page", page);
        params.put("page_size", pagesize);
        // Every signed key except question is written into the query by hand, and sign is appended
        // last.
        Url = "http://api.example:81/api/home/questionAnswerList?timestamp=" + currentTime
                + "&origin=" + Utils.getOrigin()
                + "&token=" + ExtKt.getPreferences().getToken()
                + "&version=" + Utils.getVersion()
                + "&page=" + page
                + "&page_size=" + pagesize
                + "&sign=" + SignatureUntils.signForInspiry(params);


        HttpUtil.get(Url, type.getText().toString().equals("") ? null : new RequestParams("question", type.getText().toString()),
                new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // closeProgress runs here on success and again in onFinish.
                closeProgress();
                int errorCode = response.optInt("error_code");
                switch (errorCode) {
                    case 0:
                        // The local data is the JSON object, so the activity's list is reached
                        // through UserRobotActivity.this.data; with page_size 10, loading two
                        // pages gives up to 20 entries in that list.
                        JSONObject data = response.optJSONObject("data");
                        JSONArray list = data.optJSONArray("list");
                        refreshLayout.finishRefresh();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject jsonObject = list.optJSONObject(i);
                            bean = new UserRobotBean().fromJson(jsonObject.toString());
                            UserRobotActivity.this.data.add(bean);
                        }
                        adapter.setDataSource(UserRobotActivity.this.data);
                        break;
                    case 1007:
                        // Code 1007 clears the stored account and opens login from the application
                        // context, marked as a new task.
                        SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                        Intent intent = new Intent();
                        intent.putExtra("logout", true);
                        intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                        intent.putExtra("isFirst", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getApp().startActivity(intent);
                        ToastUnil.show("登录信息已过期需要重新登录");
                        break;
                    default:
                        ToastUnil.show(response.optString("error_msg"));
                        break;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeProgress();
            }
        });
    }

    @OnClick({R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            default:
                break;

        }
    }
}
