/*
 * Shows a fixed layout with a header and a back area; tapping the back area returns to the
 * previous screen.
 */
package com.app.legaladvice.acty;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.legaladvice.R;
import com.app.legaladvice.chat.chat.BaseActivity;

public class UserSubmitSuccessActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.view_top)
    RelativeLayout viewTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_submit_success);
        ButterKnife.bind(this);

    }

    /**
     * Both IDs are routed here, but only rl_back has a case, so a tap on view_top has no effect.
     */
    @OnClick({R.id.rl_back, R.id.view_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
        }
    }
}
