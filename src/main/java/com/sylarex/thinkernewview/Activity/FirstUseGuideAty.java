/*
 * Shows a four-page welcome pager on first use, with dot indicators and a button on the last page
 * that leaves for the app. initview picks the Chinese or the other image set by
 * GlobalVariable.languageType and inflates one page per image into views. MyPagerAdapter serves
 * those prebuilt views to the ViewPager. Each page change moves the highlighted dot through
 * reSetImg. The enter button opens SafeLockActivity or MainActivity depending on the isopen
 * setting, then finishes this page.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.LanguageType;

import java.util.ArrayList;

/**
 * 第一次进入时的欢迎页面
 */
public class FirstUseGuideAty extends Activity {

    private ViewPager viewPager;
    private Button btn;
    private ArrayList<View> views = new ArrayList<View>();
    private MyPagerAdapter pagerAdapter;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    /**
     * Chinese and other-language images, one per page in the same order; each array has four
     * entries, matching the four dot views.
     */
    private int[] iconCh = new int[]{R.drawable.monitor_default_1cn, R.drawable.stick_default_1cn,
            R.drawable.msg_default_1cn, R.drawable.thingm_default_1cn};
    private int[] iconEn = new int[]{R.drawable.monitor_default_1, R.drawable.stick_default_1,
            R.drawable.msg_default_1, R.drawable.thingm_default_1,};
    /**
     * Dot indicators whose index equals the page index.
     */
    private ArrayList<ImageView> imgs = new ArrayList<ImageView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstuse_aty);
        initview();
    }

    private void initview() {
        viewPager = (ViewPager) findViewById(R.id.guide_page);
        img1 = (ImageView) findViewById(R.id.img_page1);
        imgs.add(img1);
        img2 = (ImageView) findViewById(R.id.img_page2);
        imgs.add(img2);
        img3 = (ImageView) findViewById(R.id.img_page3);
        imgs.add(img3);
        img4 = (ImageView) findViewById(R.id.img_page4);
        imgs.add(img4);
        int[] icon;
        // Simplified and traditional Chinese both use iconCh.
        if (GlobalVariable.languageType == LanguageType.SIMPLIFIED_CHINESE
                || GlobalVariable.languageType == LanguageType.TRADITIONAL_CHINESE) {
            icon = iconCh;
        } else {
            icon = iconEn;
        }
        // One page is inflated per image, so the page count follows the chosen array.
        for (int i = 0; i < icon.length; i++) {
            View view = View.inflate(this, R.layout.guide_img_layout, null);
            RelativeLayout lay = (RelativeLayout) view.findViewById(R.id.ll_guide_img);
            lay.setBackgroundDrawable(getResources().getDrawable(icon[i]));
            // Only the page at index 3, the last of the four, shows the enter button.
            if (i == 3) {
                btn = (Button) view.findViewById(R.id.go_into_app);
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is disabled first so a second tap cannot start the next
                        // screen twice.
                        btn.setClickable(false);
                        SimpleHUD.showLoadingMessage(FirstUseGuideAty.this,
                                FirstUseGuideAty.this.getString(R.string.xlistview_header_hint_loading),
                                false);
                        Intent in = new Intent();
                        // The isopen setting, false by default, routes through SafeLockActivity
                        // instead of MainActivity.
                        if (GlobalVariable.settings.getBoolean("isopen", false)) {
                            in.setClass(FirstUseGuideAty.this, SafeLockActivity.class);
                        } else {
                            in.setClass(FirstUseGuideAty.this, MainActivity.class);
                        }
                        startActivity(in);
                        // Finishing removes this page from the back stack.
                        finish();

                    }
                });
            }
            views.add(view);
        }
        pagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step with the selected page.
                reSetImg(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Gives the dot at position dot_showup and every other dot dot_disp, e.g. position 2
     * highlights the third dot.
     */
    private void reSetImg(int position) {
        for (int i = 0; i < imgs.size(); i++) {
            if (i == position) {
                imgs.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_showup));
            } else {
                imgs.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_disp));
            }
        }
    }

    /**
     * Serves the prebuilt views, using each page view itself as the key object for its page.
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Removes the page view from the pager; the view stays in views and is added again when
         * the page is instantiated once more.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches by identity, because instantiateItem returns the view it added.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No state is saved, so restoreState has nothing to read.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

}
