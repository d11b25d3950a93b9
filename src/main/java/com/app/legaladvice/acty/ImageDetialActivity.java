/*
 * Shows a list of images whose paths arrive as one comma-separated "url" intent extra, and opens a
 * full-image pager when one is tapped. initData splits the extra into imgList and hands that list
 * to ImageDetialAdapter for the ListView. The item click passes the same list plus the tapped
 * index to ViewPagerActivity. ButterKnife has to bind the views in onCreate before initData
 * touches recyclerView.
 */
package com.app.legaladvice.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.legaladvice.R;
import com.app.legaladvice.adapter.ImageDetialAdapter;
import com.app.legaladvice.chat.chat.BaseActivity;

import java.util.ArrayList;

public class ImageDetialActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    private String url;
    private ImageDetialAdapter adapter;
    private ArrayList<String> imgList;
    @BindView(R.id.recycler)
    ListView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detial);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        // A value with no comma, e.g. "a.jpg", splits into one element and takes the else branch.
        // "a.jpg,b.jpg" splits into two entries and fills the list one by one.
        if (url.split(",").length > 1){
            imgList = new ArrayList<>();
            for (int i=0;i<url.split(",").length;i++){
                imgList.add(url.split(",")[i]);
            }
        }else {
            imgList = new ArrayList<>();
            imgList.add(url);
        }

        adapter = new ImageDetialAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setDataSource(imgList);

        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("img",imgList);
                // The position is a row index into imgList, since the adapter was given that same
                // list, so the pager can open on the tapped image.
                intent.putExtra("imgPosition",position);
                intent.setClass(ImageDetialActivity.this,ViewPagerActivity.class);
                startActivity(intent);
            }
        });
    }


    @OnClick(R.id.rl_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // The header's back area behaves like the system back key.
                onBackPressed();
                break;
        }
    }
}
