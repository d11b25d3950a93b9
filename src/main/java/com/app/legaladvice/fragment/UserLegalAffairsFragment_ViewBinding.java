/*
 * ButterKnife binding for UserLegalAffairsFragment. The constructor finds four views by id in the
 * inflated layout and assigns them to the fragment's fields. Any missing or mistyped view makes it
 * throw. unbind sets those fields back to null.
 */
package com.app.legaladvice.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.legaladvice.R;
import com.app.legaladvice.widget.AdBannerViewForUrl;

public class UserLegalAffairsFragment_ViewBinding implements Unbinder {
    private UserLegalAffairsFragment target;

    public UserLegalAffairsFragment_ViewBinding(UserLegalAffairsFragment target, View source) {
        this.target = target;

        target.pageBannerView = Utils.findRequiredViewAsType(source, R.id.page_banner_view, "field 'pageBannerView'", AdBannerViewForUrl.class);
        target.flNewsCenter = Utils.findRequiredViewAsType(source, R.id.fl_news_center, "field 'flNewsCenter'", LinearLayout.class);
        target.scrol = Utils.findRequiredViewAsType(source, R.id.scrol, "field 'scrol'", ScrollView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        UserLegalAffairsFragment target = this.target;
        // Works only once: target is cleared before the fields are, so a second call throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pageBannerView = null;
        target.flNewsCenter = null;
        target.scrol = null;
        target.title = null;
    }
}
