/*
 * Shows a swipeable pager with one inflated page for each entry of TIPS, and each page has a
 * button that either moves the pager on or, on the last page, calls finishTips. onCreate has to
 * call setContentView before initWindow and findViewById. The adapter reads TIPS directly, so its
 * page count always matches the array. finishTips writes the seen flag, starts IOSMainActivity and
 * finishes this screen, so pressing back from the home screen does not return to the tips.
 */
package com.example.lockscreenios.ios_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.BaseActivity;

import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.activity.IOSMainActivity;

/**
 * Pages of tips about the app. Each page's button moves to the next page; the last one marks the
 * tips as seen ("OnlyFirstTime" in "myPref") and opens the home screen.
 */
public class TipsSliderActivity extends BaseActivity {
    /**
     * Page texts in pager order. The page count and the last-page test both come from this array's
     * length, so adding an entry adds a page and moves "Get Started" onto it.
     */
    public static final String[] TIPS = {
            "Pick a lock screen theme: iOS 8, X or 13.",
            "Set a passcode and see your notifications and music controls on the lock screen.",
            "Choose a wallpaper from the bundled set or from your gallery."
    };

    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_slider);
        initWindow();
        viewPager = findViewById(R.id.tips_pager);
        // The adapter keeps no pages of its own: each page the pager asks for is inflated fresh,
        // and destroyItem removes it again.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TIPS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by its own view, because instantiateItem returns the very
                // view it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = LayoutInflater.from(TipsSliderActivity.this).inflate(R.layout.item_tip, container, false);
                ((TextView) page.findViewById(R.id.tv_tip)).setText(TIPS[position]);
                TextView button = page.findViewById(R.id.btn_tip_next);
                // With three tips only position 2 counts as last. It is final so that the click
                // listener can read it.
                final boolean last = position == TIPS.length - 1;
                button.setText(last ? "Get Started" : "Next");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (last) {
                            finishTips();
                        } else {
                            // position is the index of the page the button sits on, so Next on
                            // page 0 always goes to page 1.
                            viewPager.setCurrentItem(position + 1);
                        }
                    }
                });
                // The page must be added to the container here, because the pager does not attach
                // the returned object itself.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Marks the tips as seen and opens the home screen.
     */
    public void finishTips() {
        // apply writes in the background. The flag goes into the same "myPref" file that AppPrefs
        // writes to.
        getSharedPreferences("myPref", MODE_PRIVATE).edit().putBoolean("OnlyFirstTime", true).apply();
        startActivity(new Intent(this, IOSMainActivity.class));
        // Finishing takes this screen off the back stack, so the tips are not shown again on back.
        finish();
    }
}
