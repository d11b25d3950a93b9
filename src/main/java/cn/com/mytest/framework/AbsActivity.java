package cn.com.mytest.framework;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.mytest.util.RxDialogLoading;

/**
 * 所有页面的基类，提供加载中对话框
 */
public class AbsActivity extends AppCompatActivity {
    private RxDialogLoading rxDialogLoading;

    public void showProgress() {
        if (rxDialogLoading == null) {
            rxDialogLoading = new RxDialogLoading(this);
        }
        rxDialogLoading.show();
    }

    public void closeProgress() {
        if (rxDialogLoading != null && rxDialogLoading.isShowing()) {
            rxDialogLoading.dismiss();
        }
    }
}
