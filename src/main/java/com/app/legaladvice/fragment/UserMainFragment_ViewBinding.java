/*
 * ButterKnife binding for UserMainFragment. The constructor assigns seven view fields by id, and
 * any missing or mistyped view throws. It also attaches debounced click listeners to the icon view
 * and the zxkf view, and both forward the clicked view to target.onClick. References to those two
 * views are kept so unbind can detach their listeners. unbind then nulls every field it set and
 * fails if called twice.
 */
package com.app.legaladvice.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;
import com.app.legaladvice.widget.AdBannerViewForUrl;
import com.app.legaladvice.widget.NoScrollGridView;
import com.app.legaladvice.widget.NoScrollHorizontalGridView;
import com.app.legaladvice.widget.NoScrollNoStarListView;
import com.app.legaladvice.widget.UnreadCountTextView;

public class UserMainFragment_ViewBinding implements Unbinder {
    private UserMainFragment target;

    /**
     * Held only so unbind can remove the listener attached in the constructor.
     */
    private View ivGvItemIconView;
    private View zxkfView;

    public UserMainFragment_ViewBinding(final UserMainFragment target, View source) {
        this.target = target;

        target.pageBannerView = Utils.findRequiredViewAsType(source, R.id.page_banner_view, "field 'pageBannerView'", AdBannerViewForUrl.class);
        target.flNewsCenter = Utils.findRequiredViewAsType(source, R.id.fl_news_center, "field 'flNewsCenter'", LinearLayout.class);
        target.goldLawyerGrid = Utils.findRequiredViewAsType(source, R.id.gold_lawyer_grid, "field 'goldLawyerGrid'", NoScrollHorizontalGridView.class);
        target.dailyRecommendGrid = Utils.findRequiredViewAsType(source, R.id.daily_recommendation_grid, "field 'dailyRecommendGrid'", NoScrollGridView.class);
        target.xListView = Utils.findRequiredViewAsType(source, R.id.xListView, "field 'xListView'", NoScrollNoStarListView.class);
        target.scrol = Utils.findRequiredViewAsType(source, R.id.scrol, "field 'scrol'", ScrollView.class);
        target.mMsgUnread = Utils.findRequiredViewAsType(source, R.id.msg_total_unread, "field 'mMsgUnread'", UnreadCountTextView.class);
        View view;
        // findRequiredView throws if the id is missing. The description names the method the
        // listener serves.
        view = Utils.findRequiredView(source, R.id.iv_gv_item_icon, "method 'onClick'");
        ivGvItemIconView = view;
        // The debouncing listener drops a repeated tap that arrives before the first click has
        // finished being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.zxkf, "method 'onClick'");
        zxkfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        UserMainFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pageBannerView = null;
        target.flNewsCenter = null;
        target.goldLawyerGrid = null;
        target.dailyRecommendGrid = null;
        target.xListView = null;
        target.scrol = null;
        target.mMsgUnread = null;

        // Removing the listeners stops the anonymous classes from holding the fragment after
        // unbinding.
        ivGvItemIconView.setOnClickListener(null);
        ivGvItemIconView = null;
        zxkfView.setOnClickListener(null);
        zxkfView = null;
    }
}
