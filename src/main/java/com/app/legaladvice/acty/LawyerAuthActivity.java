/*
 * Lets a logged-in lawyer or psychologist fill in a certification form, upload qualification
 * certificate images and send the form to the backend. onCreate reads the saved account to pick
 * the title. When an earlier CounselorInfo is passed in, onCreate also refills the fields and the
 * certificate list. Picked images go from onActivityResult to uploadPicture, which posts each file
 * and appends the returned URL to quali_cert, the list the grid shows. counselorAuth validates the
 * fields, joins quali_cert with commas, signs the parameters and posts them.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.RxDialogLoading;
import cn.com.mytest.util.SPref;

import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.adapter.ImageAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.CounselorInfo;
import com.app.legaladvice.chat.chat.BaseActivity;
import com.app.legaladvice.http.HttpUtil;
import com.app.legaladvice.util.SignatureUntils;
import com.app.legaladvice.util.ToastUnil;
import com.app.legaladvice.util.Utils;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hh.timeselector.timeutil.datedialog.DateListener;
import com.hh.timeselector.timeutil.datedialog.TimeSelectorDialog;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class LawyerAuthActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.imgview)
    RecyclerView rvImage;
    private ImageAdapter mAdapter;
    /**
     * Paths handed to the image selector as already selected. In a resubmission it starts with the
     * earlier certificate URLs, so it can hold remote addresses as well as local files.
     */
    public ArrayList<String> imagesList = new ArrayList<>();
    /**
     * Matched in onActivityResult to recognise results coming back from the image selector.
     */
    private static final int REQUEST_CODE = 0x11;
    RxDialogLoading rxDialogLoading;
    @BindView(R.id.years)
    EditText years;
    @BindView(R.id.area)
    EditText area;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.add_img)
    TextView addImg;
    @BindView(R.id.auth)
    TextView auth;
    /**
     * Certificate URLs, either returned by the upload endpoint or restored from counselorInfo. The
     * grid adapter shows this list, and counselorAuth joins it into the quali_cert parameter.
     */
    private ArrayList<String> quali_cert = new ArrayList<>();
    private AccountInfo info;
    @BindView(R.id.user_introduction)
    EditText userIntroduction;
    @BindView(R.id.id_editor_detail_font_count)
    TextView idEditorDetailFontCount;
    @BindView(R.id.goodat)
    EditText goodat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_auth);
        ButterKnife.bind(this);
        initView();
        // Reads the account stored under "userinfo". role_symbol chooses the title, and any other
        // role keeps the layout's title.
        info = SPref.getObject(this,AccountInfo.class,"userinfo");
        if (info.role_symbol.equals("lawyer")){
            title.setText("律师认证");
        }
        if (info.role_symbol.equals("psychologist")){
            title.setText("心理咨询师认证");
        }
        CounselorInfo counselorInfo = (CounselorInfo) getIntent().getSerializableExtra("counselorInfo");
        if (counselorInfo != null) {//重新认证：带出上次提交的信息
            years.setText(String.valueOf(counselorInfo.work_duration));
            area.setText(counselorInfo.city);
            startTime.setText(counselorInfo.ser_start_time);
            endTime.setText(counselorInfo.ser_end_time);
            goodat.setText(counselorInfo.good_direction);
            userIntroduction.setText(counselorInfo.introduction);
            // The earlier quali_cert string is comma-separated, e.g. "u1,u2" becomes two entries,
            // the same format counselorAuth builds.
            quali_cert.addAll(Arrays.asList(counselorInfo.quali_cert.split(",")));
            imagesList.addAll(quali_cert);
            addImg.setText("已选择" + quali_cert.size() + "张图片");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh four-column adapter is built on every resume and filled from quali_cert.
        rvImage.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ImageAdapter(this, 0);
        rvImage.setAdapter(mAdapter);
        mAdapter.refresh(quali_cert);
        mAdapter.setOnItemDeleteClickListener(new ImageAdapter.onItemDeleteListener() {
            @Override
            public void onDeleteClick(int position) {
                // Only quali_cert loses the entry; imagesList keeps it.
                quali_cert.remove(position);
                mAdapter.notifyDataSetChanged();
                addImg.setText("已选择" + quali_cert.size() + "张图片");
            }
        });
    }


    private void initView() {
        userIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the length against 240, e.g. 12 characters give "12/240". Once the length
                // reaches 240, the toast fires on every further edit.
                idEditorDetailFontCount.setText(String.valueOf(s.length()) + "/240");
                if (s.length() >= 240) {
                    ToastUnil.show("本次输入字数已达上限！");
                }
            }
        });


    }

    @OnClick({R.id.rl_back, R.id.add_img, R.id.auth, R.id.start_time, R.id.end_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.add_img:
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(true)
                        .setViewImage(true)
                        .setMaxSelectCount(0)
                        .setSelected(imagesList)
                        .start(this, REQUEST_CODE);
                break;
            case R.id.auth:
                // This check counts the selected pictures in imagesList; counselorAuth separately
                // checks the uploaded URLs in quali_cert.
                if (imagesList.size() == 0){
                    ToastUnil.show("请先上传资格证再提交信息");
                    return;
                }
                counselorAuth();
                break;
            case R.id.start_time:
                chooseTime(startTime);
                break;
            case R.id.end_time:
                chooseTime(endTime);
                break;

        }
    }

    @Override
    public void showProgress() {
        // Dismisses a dialog left over from an earlier call, so only the newest one stays tracked.
        // Each image upload calls this from its onStart.
        if (rxDialogLoading != null) {
            rxDialogLoading.dismiss();
        }
        rxDialogLoading = new RxDialogLoading(this);
        rxDialogLoading.getTextView().setText("上传图片中...");
        rxDialogLoading.show();
    }

    @Override
    public void closeProgress() {
        // closeProgress relies on showProgress having run first, because rxDialogLoading stays
        // null until then.
        rxDialogLoading.cancel();
        rxDialogLoading.dismiss();
    }

    private void uploadPicture(ArrayList<String> images) {
        // Each image gets its own signed request with a fresh timestamp. The sign is computed
        // before the file is added, so it covers only timestamp, origin, version and token.
        for (int i = 0; i < images.size(); i++) {

            // TreeMap keeps the keys in sorted order for signForInspiry, which receives it as a
            // SortedMap.
            SortedMap<String, Object> params = new TreeMap<>();
            params.put("timestamp", System.currentTimeMillis());
            params.put("origin", Utils.getOrigin());
            params.put("version", Utils.getVersion());
            params.put("token", SPref.getObject(this
                    , AccountInfo.class, "userinfo").token);
            params.put("sign", SignatureUntils.signForInspiry(params));
            RequestParams requestParams = SignatureUntils.requestParams(params);
            // If the file cannot be found, the exception is only printed and the request is still
            // posted without the file part.
            try {
                requestParams.put("file", new File(images.get(i)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            HttpUtil.post("http://backend.example:81/api/user/uploadPicture", requestParams, new HttpUtil.JsonHttpResponseUtil() {

                @Override
                public void onStart() {
                    super.onStart();
                    showProgress();
                }

                @Override
                public void onSuccess(JSONObject response) {

                    JSONObject data = response.optJSONObject("data");
                    // Each returned URL is appended when its response arrives, so quali_cert
                    // follows response order.
                    quali_cert.add(data.optString("url"));
                    mAdapter.notifyDataSetChanged();
                    closeProgress();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeProgress();
                }
            });

        }
    }

    private void counselorAuth() {
        // Checks run in this order and stop at the first failure, so only one toast appears. The
        // introduction needs at least 10 characters after trimming.
        if (userIntroduction.getText().toString().trim().length() < 10){
            ToastUnil.show("个人简介不能少于10个字");
            return;
        }
        if (years.getText().toString().equals("")) {
            ToastUnil.show("请填写从业年限");
            return;
        }
        if (area.getText().toString().equals("")) {
            ToastUnil.show("请填写所在区域");
            return;
        }
        if (startTime.getText().equals("")) {
            ToastUnil.show("请选择开始时间");
            return;
        }
        if (endTime.getText().equals("")) {
            ToastUnil.show("请选择结束时间");
            return;
        }
        if (goodat.getText().toString().equals("")){
            ToastUnil.show("请填写擅长方向");
            return;
        }

        // Joins the URLs with commas, e.g. ["u1","u2"] gives "u1,u2", the same format onCreate
        // splits when resubmitting.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < quali_cert.size(); ++i) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(quali_cert.get(i));
        }
        String qualifi = sb.toString();
        if (qualifi.equals("")) {
            ToastUnil.show("请上传资格证");
            return;
        }
        // The form fields and the common timestamp, origin, version and token share one sorted
        // map. sign is added last, so it is computed over every other entry.
        SortedMap<String, Object> param = new TreeMap<>();
        param.put("timestamp", System.currentTimeMillis());
        param.put("origin", Utils.getOrigin());
        param.put("version", Utils.getVersion());
        param.put("token", SPref.getObject(this, AccountInfo.class, "userinfo").token);
        param.put("work_duration", years.getText().toString());
        param.put("good_direction",goodat.getText().toString());
        param.put("city", area.getText().toString());
        param.put("introduction", userIntroduction.getText().toString());
        param.put("quali_cert", qualifi);
        param.put("ser_start_time", startTime.getText().toString());
        param.put("ser_end_time", endTime.getText().toString());


        param.put("sign", SignatureUntils.signForInspiry(param));
        HttpUtil.post("http://backend.example:81/api/user/counselorAuth", SignatureUntils.requestParams(param), new HttpUtil.JsonHttpResponseUtil() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // Code 0 opens the success screen and finishes this one. 1007 clears the saved
                // account and starts LoginActivity; NEW_TASK is needed because it is launched from
                // the application context. Any other code shows the server's error_msg.
                int error_code = response.optInt("error_code");
                if (error_code == 0) {
                    startActivity(new Intent(LawyerAuthActivity.this,LawerAuthSuccessActivity.class));
                    finish();
                }else if (error_code == 1007){
                    SPref.setObject(App.getApp(), AccountInfo.class, "userinfo", null);
                    Intent intent = new Intent();
                    intent.putExtra("logout", true);
                    intent.setClass(App.getApp().getBaseContext(), LoginActivity.class);
                    intent.putExtra("isFirst", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getApp().startActivity(intent);
                    ToastUnil.show("登录信息已过期需要重新登录");
                }else {
                    ToastUnil.show(response.optString("error_msg"));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading dialog is closed here whatever the outcome.
                closeProgress();
            }
        });
    }

    private void chooseTime(TextView txt) {
        TimeSelectorDialog selector = new TimeSelectorDialog(this);
        selector.setTimeTitle("选择时间:");
        //年月日时分
        selector.setIsShowtype(3);
        // The picker opens at the current time in year-month-day hour:minute form.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
        selector.setCurrentDate(df.format(new Date()));//默认当前时间
        selector.setEmptyIsShow(false);
        selector.setStartYear(1888);
        selector.setTextSize(14);
        selector.setDateListener(new DateListener() {
            @Override
            public void onReturnDate(String times, int year, int month, int day, int hour, int minute, int second) {
                // The chosen string goes straight into the TextView, and counselorAuth later sends
                // that text as ser_start_time or ser_end_time.
                txt.setText(times);
                // The status bar settings are applied again after a pick, just as they are right
                // after show below.
                ImmersionBar.with(LawyerAuthActivity.this).statusBarColor(R.color.white)
                        .statusBarDarkFont(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).fitsSystemWindows(true).init();
            }

            @Override
            public void onReturnDate(String times) {
                ToastUnil.show(times);
            }
        });
        selector.show();
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).fitsSystemWindows(true).init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取选择器返回的数据
        if (requestCode == REQUEST_CODE && data != null) {
            // isCameraImage separates a photo just taken, which is appended, from a gallery pick,
            // whose result replaces imagesList.
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            boolean isCameraImage = data.getBooleanExtra("is_camera_image", false);
            ArrayList<String> newImages = new ArrayList<>(images);
            if (isCameraImage) {
                imagesList.addAll(images);
            } else {
                // Only newly picked paths are uploaded: e.g. with [a,b] before and a result of
                // [a,b,c], newImages ends up as [c]. For a camera photo, newImages is the whole
                // result.
                newImages.removeAll(imagesList);
                imagesList = images;
            }

            uploadPicture(newImages);
            // The label counts imagesList, while the grid shows quali_cert.
            addImg.setText("已选择" + imagesList.size() + "张图片");
        }
    }
}
