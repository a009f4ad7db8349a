/*
 * Holds a two-page pager under a tab indicator titled from text_big and text_small. Both pages are
 * TemAndHumSceneFirstActionFrg instances built with byte 1 and 2, sharing the type and
 * isTriggetEdit passed to the constructor. instantiateItem records whichever instance the
 * FragmentManager actually supplies for each position. onActivityResult forwards every result to
 * both recorded pages. The no-argument constructor leaves type at 0 and isTriggetEdit false.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.indicator.TangleViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression lets the class keep a constructor that takes arguments.
 */
@SuppressLint("ValidFragment")
public class TemAndHumSceneSecondStepFrg extends Fragment {
    private TangleViewPagerIndicator indicator;
    private View view;
    private FragmentPagerAdapter mAdapter;
    private ViewCommonViewPager mViewpager;
    private List<Fragment> mFragments;
    /**
     * Both fields hold the same class; the pages differ only by the byte value 1 or 2 given at
     * creation.
     */
    private TemAndHumSceneFirstActionFrg temAndHumSceneFirstActionFrg, temAndHumSceneSecondActionFrg;
    private ArrayList<String> tabs = new ArrayList<>();
    private int type;
    private boolean isTriggetEdit;

    public TemAndHumSceneSecondStepFrg() {
    }

    /**
     * The values live only in fields, not in an arguments Bundle.
     */
    public TemAndHumSceneSecondStepFrg(int type, boolean isTriggetEdit) {
        this.type = type;
        this.isTriggetEdit = isTriggetEdit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tem_and_humscene_second_step_frg, null);
        initView();
        return view;
    }

    private void initView() {
        mViewpager = (ViewCommonViewPager) view.findViewById(R.id.link_viewpager);
        indicator = (TangleViewPagerIndicator) view.findViewById(R.id.link_indicator);
        // Clearing first keeps a repeated onCreateView from adding the two titles again.
        tabs.clear();
        tabs.add(getResources().getString(R.string.text_big));
        tabs.add(getResources().getString(R.string.text_small));
        indicator.setTabItemTitles(tabs);
        indicator.postInvalidate();
        indicator.setSaveEnabled(true);
        indicator.setViewPager(mViewpager, 0);
        temAndHumSceneFirstActionFrg = new TemAndHumSceneFirstActionFrg(type, getActivity(), (byte) 1, isTriggetEdit, 1);
        temAndHumSceneSecondActionFrg = new TemAndHumSceneFirstActionFrg(type, getActivity(), (byte) 2, isTriggetEdit, 1);
        mFragments = new ArrayList<>();
        mFragments.add(temAndHumSceneFirstActionFrg);
        mFragments.add(temAndHumSceneSecondActionFrg);
        mViewpager.setScanScroll(true);
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances; instantiateItem keeps the fields used in
                // onActivityResult on the pages actually shown.
                return mFragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // When the child FragmentManager already holds a fragment for this position, for
                // instance after recreation, super.instantiateItem returns that one instead of
                // calling getItem. Recording it keeps onActivityResult aimed at the attached page.
                Object item = super.instantiateItem(container, position);
                if (position == 0) {
                    temAndHumSceneFirstActionFrg = (TemAndHumSceneFirstActionFrg) item;
                } else {
                    temAndHumSceneSecondActionFrg = (TemAndHumSceneFirstActionFrg) item;
                }
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

        };
        indicator.setOnPageChangeListener(new TangleViewPagerIndicator.PageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewpager.setAdapter(mAdapter);
        // A limit equal to the page count, 2, keeps both pages alive together, so both fields
        // refer to instantiated fragments.
        mViewpager.setOffscreenPageLimit(mFragments.size());
    }

    /**
     * 把返回结果交给两个子页面处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No requestCode filtering happens here; each page receives every result.
        temAndHumSceneFirstActionFrg.onresult(requestCode, resultCode, data);
        temAndHumSceneSecondActionFrg.onresult(requestCode, resultCode, data);
    }
}
