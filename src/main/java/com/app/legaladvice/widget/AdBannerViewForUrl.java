/*
 * A FrameLayout that, on each init, replaces its content with a new ViewPager over the given ads
 * and starts a repeating timer on the view's own message queue. The timer runs only while the view
 * is attached, and only after init has created the pager. Each step moves one page forward and
 * wraps to the first.
 */
package com.app.legaladvice.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.AdInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Ad banner: pages through the ads' pictures (advImg URLs), moving on by itself every 3 seconds.
 * A tap on a picture sends Message{what = click flag, obj = the ad's index} to the handler given to init.
 */
public class AdBannerViewForUrl extends FrameLayout {
    private int clickFlag;
    private ViewPager mPager;
    /**
     * Reschedules itself every 3000 ms even with zero or one ad, so the loop keeps running. With 3
     * ads and page 2 showing, (2 + 1) % 3 moves to page 0.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            int count = mPager.getAdapter().getCount();
            if (count > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, 3000);
        }
    };

    public AdBannerViewForUrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickFlag(int flag) {
        clickFlag = flag;
    }

    public void init(final Handler handler, final ArrayList<AdInfo> ads) {
        removeAllViews();
        mPager = new ViewPager(getContext());
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ads.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView img = new ImageView(getContext());
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(ads.get(position).getAdvImg()).placeholder(R.mipmap.no_imgs).error(R.mipmap.no_imgs).into(img);
                // clickFlag is read at tap time, so setClickFlag may also be called after init.
                // obj carries the position as an Integer.
                img.setOnClickListener(v -> handler.obtainMessage(clickFlag, position).sendToTarget());
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Removing the pending callback first keeps a repeated init from starting a second loop.
        removeCallbacks(mNext);
        postDelayed(mNext, 3000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mNext reads mPager, so the loop is restarted only once init has created it.
        if (mPager != null) {
            removeCallbacks(mNext);
            postDelayed(mNext, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so it does not keep posting while the view is detached.
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
