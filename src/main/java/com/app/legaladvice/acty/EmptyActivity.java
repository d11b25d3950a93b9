/*
 * A screen that shows the activity_empty layout with a title and binds one back button, which
 * closes the screen through onBackPressed.
 */
package com.app.legaladvice.acty;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.legaladvice.R;
import com.app.legaladvice.chat.chat.BaseActivity;

public class EmptyActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;
    @BindView(R.id.title)
    TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        ButterKnife.bind(this);
    }

    /**
     * Only the back view is wired to this method, so the switch has no other case.
     */
    @OnClick({R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.rl_back:
                onBackPressed();
                break;
        }
    }
}
