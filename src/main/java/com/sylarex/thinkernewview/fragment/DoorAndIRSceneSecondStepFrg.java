/*
 * Second step of a scene editor for door, presence and at-home style triggers, showing two tabbed
 * pages, one per trigger state, each a TemAndHumSceneFirstActionFrg. The trigger type picks the
 * tab titles, and both pages get the same type, edit flag and partTrigger plus a state byte of 1
 * or 2. The constructor copies its values into arguments so an instance recreated through the
 * empty constructor can restore them in onCreateView. Activity results reaching this fragment are
 * forwarded to both pages.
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
 * The lint warning is suppressed because of the three-argument constructor; the arguments Bundle
 * it writes keeps recreation working.
 */
@SuppressLint("ValidFragment")
public class DoorAndIRSceneSecondStepFrg extends Fragment {

    private View view;
    private TangleViewPagerIndicator indicator;
    private ViewCommonViewPager mViewpager;

    private List<Fragment> mFragments;

    private FragmentPagerAdapter mAdapter;

    private ArrayList<String> tabs = new ArrayList<>();

    private TemAndHumSceneFirstActionFrg temAndHumSceneFirstActionFrg;
    private TemAndHumSceneFirstActionFrg temAndHumSceneSecondActionFrg;

    private int type;
    private boolean isTriggetEdit;
    private int partTrigger;

    /**
     * Android recreates fragments through this constructor. onCreateView then takes type,
     * isTriggetEdit and partTrigger from the arguments.
     */
    public DoorAndIRSceneSecondStepFrg() {

    }

    /**
     * The values are kept both in fields and in the arguments Bundle; the fields serve the first
     * creation, the Bundle any later recreation.
     */
    public DoorAndIRSceneSecondStepFrg(int type ,boolean isTriggetEdit ,int partTrigger) {
        this.type = type;
        this.isTriggetEdit = isTriggetEdit;
        this.partTrigger = partTrigger;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("isTriggetEdit", isTriggetEdit);
        bundle.putInt("partTrigger", partTrigger);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A type of 0 means the fields were not set by the three-argument constructor, so they are
        // read back from the arguments, e.g. a recreated instance with type 3 stored there
        // restores 3 and its flag and partTrigger.
        if (type == 0) {
            type = getArguments().getInt("type");
            isTriggetEdit = getArguments().getBoolean("isTriggetEdit");
            partTrigger = getArguments().getInt("partTrigger");
        }
        view = inflater.inflate(R.layout.tem_and_humscene_second_step_frg, null);
        initView();
        return view;
    }

    private void initView() {
        mViewpager = (ViewCommonViewPager) view.findViewById(R.id.link_viewpager);
        indicator = (TangleViewPagerIndicator) view.findViewById(R.id.link_indicator);
        // Tab titles depend on the trigger type of the scene
        tabs.clear();
        // Types 2 and 9 share the door tabs; any other type not listed leaves the titles empty
        // while two pages are still created below.
        switch (type) {
            case 2:
            case 9:
                tabs.add(getResources().getString(R.string.text_door_open));
                tabs.add(getResources().getString(R.string.text_door_close));
                break;
            case 3:
                tabs.add(getResources().getString(R.string.text_people));
                tabs.add(getResources().getString(R.string.text_no_people));
                break;
            case 8:
                tabs.add(getResources().getString(R.string.text_at_home));
                tabs.add(getResources().getString(R.string.text_leave_home));
                break;
        }
        indicator.setTabItemTitles(tabs);
        indicator.postInvalidate();
        indicator.setSaveEnabled(true);
        indicator.setViewPager(mViewpager, 0);

        // State byte 1 belongs to the first tab and 2 to the second, e.g. door open and door close
        // for type 2.
        temAndHumSceneFirstActionFrg = new TemAndHumSceneFirstActionFrg(type, getActivity(), (byte) 1 , isTriggetEdit , partTrigger);
        temAndHumSceneSecondActionFrg = new TemAndHumSceneFirstActionFrg(type, getActivity(), (byte) 2 , isTriggetEdit , partTrigger );

        mFragments = new ArrayList<>();
        mFragments.add(temAndHumSceneFirstActionFrg);
        mFragments.add(temAndHumSceneSecondActionFrg);

        mViewpager.setScanScroll(true);
        // The adapter is built on the child fragment manager, so the pages belong to this fragment
        // and are restored with it.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The child fragment manager may hand back an already restored page instead of
                // calling getItem, so the fields are reset to the instance actually shown;
                // onActivityResult relies on them pointing at the live pages.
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
        // A limit equal to the page count keeps both pages alive while swiping, so both exist
        // whenever results are forwarded.
        mViewpager.setOffscreenPageLimit(mFragments.size());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pages receive every result, whatever its request code.
        temAndHumSceneFirstActionFrg.onresult(requestCode, resultCode, data);
        temAndHumSceneSecondActionFrg.onresult(requestCode, resultCode, data);
    }
}
