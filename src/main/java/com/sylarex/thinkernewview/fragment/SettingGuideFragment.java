/*
 * Shows one page of a setup guide, with the layout resource choosing which page it is. The first
 * two pages each have a next button that moves the shared pager to page 1 or page 2. The third
 * page opens either the wired or the wireless setup activity. The layout and pager come from the
 * two-argument constructor, or after recreation from the arguments and the container.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sylarex.thinkernewview.Activity.WiredAty;
import com.sylarex.thinkernewview.Activity.WirelessAty;
import com.sylarex.thinkernewview.R;

@SuppressLint("ValidFragment")
public class SettingGuideFragment extends Fragment implements View.OnClickListener{
    View view;
    Button next,wired,wireless;
    int layout;
    ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout of 0 means the no-argument constructor was used, so the layout comes from the
        // arguments saved by the other constructor.
        if (layout == 0) layout = getArguments().getInt("layout");
        // The pager is taken from the container only when that container is a ViewPager; otherwise
        // it stays null.
        if (mViewPager == null && container instanceof ViewPager) mViewPager = (ViewPager) container;
        view= inflater.inflate(layout,null);
        initView(layout);
        return view;
    }

    private void initView(int layout) {
        // A layout other than the three guide pages wires no buttons.
        switch (layout){
            case R.layout.setting_guide_first:
                next=(Button) view.findViewById(R.id.first_next);
                next.setOnClickListener(this);
                break;
            case R.layout.setting_guide_second:
                next=(Button) view.findViewById(R.id.sconde_next);
                next.setOnClickListener(this);
                break;
            case R.layout.setting_guide_three:
                wired=(Button) view.findViewById(R.id.wired);
                wireless=(Button) view.findViewById(R.id.wireless);
                wired.setOnClickListener(this);
                wireless.setOnClickListener(this);
                break;
            default:break;
        }
    }

    /**
     * A system recreation uses this constructor; onCreateView takes the layout back from the
     * arguments and the pager from its container.
     */
    public SettingGuideFragment() {
    }
    public SettingGuideFragment(int layout, ViewPager mViewPager) {
        this.layout=layout;
        this.mViewPager=mViewPager;
        Bundle bundle = new Bundle();
        bundle.putInt("layout", layout);
        setArguments(bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both next buttons need mViewPager to be set; page indexes 1 and 2 assume this order
            // of pages in the pager.
            case R.id.first_next:mViewPager.setCurrentItem(1);break;
            case R.id.sconde_next:mViewPager.setCurrentItem(2);break;
            case R.id.wired:startActivity(new Intent(getActivity(), WiredAty.class));break;
            case R.id.wireless:startActivity(new Intent(getActivity(), WirelessAty.class));break;
            default:break;
        }
    }
}
