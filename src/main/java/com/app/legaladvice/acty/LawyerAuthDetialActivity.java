/*
 * Shows a read-only summary of a counselor's certification: a title that depends on the role, the
 * review status, work details and a four-column grid of certificate images. onCreate binds the
 * views, and then initData reads the stored AccountInfo from SPref and the CounselorInfo passed in
 * the intent. initData fills the views, splits quali_cert into imgList and hands that list to
 * ImageFromUrlAdapter. Tapping an image or add_img opens ViewPagerActivity with imgList and a
 * start position. reauth opens LawyerAuthActivity with the same CounselorInfo and finishes this
 * screen.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.R;
import com.app.legaladvice.adapter.ImageFromUrlAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.bean.CounselorInfo;
import com.app.legaladvice.chat.chat.BaseActivity;

import java.util.ArrayList;

public class LawyerAuthDetialActivity extends BaseActivity {
    @BindView(R.id.imgview)
    RecyclerView rvImage;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.years)
    TextView years;
    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.goodat)
    TextView goodat;
    @BindView(R.id.add_img)
    TextView addImg;
    @BindView(R.id.user_introduction)
    TextView userIntroduction;
    @BindView(R.id.id_editor_detail_font_count)
    TextView idEditorDetailFontCount;
    @BindView(R.id.auth)
    TextView auth;
    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.reauth)
    TextView reauth;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.title)
    TextView title;
	
    private ImageFromUrlAdapter mAdapter;
    
    private AccountInfo info;
    private CounselorInfo counselorInfo;
    /**
     * Starts empty, so when quali_cert is empty the grid shows no images and the viewer receives
     * an empty list.
     */
    public ArrayList<String> imgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_auth_detial);
        // Binding must follow setContentView because it searches the window's views, and initData
        // writes to the bound fields.
        ButterKnife.bind(this);

        initData();

    }

    private void initData() {
    	// Both objects are dereferenced below without null checks, so the intent must carry
    	// counselorInfo and an account must be stored under userinfo.
    	info = SPref.getObject(this, AccountInfo.class, "userinfo");
    	counselorInfo = (CounselorInfo) getIntent().getSerializableExtra("counselorInfo");
    	
    	// role_symbol chooses the title text; any role other than these two keeps the title from
    	// the layout.
    	if (info.role_symbol.equals("lawyer")) {
        	title.setText("律师认证");
        }
        if (info.role_symbol.equals("psychologist")) {
        	title.setText("心理咨询师认证");
        }

    	// Status 1 only changes the auth label; statuses 2 and 3 hide auth and show reauth; any
    	// other value leaves the layout's defaults.
    	if (counselorInfo.auth_status == 1) {
        	auth.setText("审核中");
        }
    	
    	if (counselorInfo.auth_status == 2) {
        	auth.setText("审核通过");
        	auth.setVisibility(View.GONE);
        	reauth.setVisibility(View.VISIBLE);
        }
    	
    	if (counselorInfo.auth_status == 3) {
        	auth.setText("审核未通过");
        	auth.setVisibility(View.GONE);
        	reason.setText("照片不清晰");
        	reason.setVisibility(View.GONE);
        	reauth.setVisibility(View.VISIBLE);
        }
    	
    	// A unit suffix is appended to the number, so a work_duration of 5 is displayed as "5年".
    	years.setText(counselorInfo.work_duration + "年");
    	area.setText(counselorInfo.city);
    	goodat.setText(counselorInfo.good_direction);
    	userIntroduction.setText(counselorInfo.introduction);
    	startTime.setText(counselorInfo.ser_start_time);
    	endTime.setText(counselorInfo.ser_end_time);
    	
    	// quali_cert is a comma-separated list of image addresses, so "a.jpg,b.jpg" yields two
    	// entries and a value with no comma is added whole.
    	if (!counselorInfo.quali_cert.equals("")) {
			if (counselorInfo.quali_cert.split(",").length > 1) {
				imgList = new ArrayList<>();
				for (int i = 0; i < counselorInfo.quali_cert.split(",").length; i++) {
					imgList.add(counselorInfo.quali_cert.split(",")[i]);
				}
			} else {
				imgList = new ArrayList<>();
				imgList.add(counselorInfo.quali_cert);
			}
		}
    	
    	// Shows the trimmed length of the introduction over a fixed 240; for example, 180
    	// characters display as "180/240".
    	idEditorDetailFontCount.setText(userIntroduction.getText().toString().trim().length() + "/240" );
    	
    	rvImage.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ImageFromUrlAdapter(this);
        rvImage.setAdapter(mAdapter);
        mAdapter.refresh(imgList);
        // position indexes imgList, which is sent along so the viewer opens at the tapped image.
        mAdapter.setOnItemClickListener(new ImageFromUrlAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("img", imgList);
                intent.putExtra("imgPosition", position);
                intent.setClass(LawyerAuthDetialActivity.this, ViewPagerActivity.class);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.add_img, R.id.reauth})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.add_img:
            	// Opens the viewer at the first image, position 0, whatever the grid shows.
            	Intent intent = new Intent();
                intent.putStringArrayListExtra("img", imgList);
                intent.putExtra("imgPosition", 0);
                intent.setClass(LawyerAuthDetialActivity.this, ViewPagerActivity.class);
                startActivity(intent);
                break;
            case R.id.reauth:
            	Intent reauthIntent = new Intent();
                Bundle bundle = new Bundle();
                // The CounselorInfo is passed on under the same "counselorInfo" key this screen
                // reads; finish() then removes this screen from the back stack.
                bundle.putSerializable("counselorInfo", counselorInfo);
                reauthIntent.putExtras(bundle);
                reauthIntent.setClass(LawyerAuthDetialActivity.this, LawyerAuthActivity.class);
                startActivity(reauthIntent);
                finish();
            default:
                break;
        }
    }
}
