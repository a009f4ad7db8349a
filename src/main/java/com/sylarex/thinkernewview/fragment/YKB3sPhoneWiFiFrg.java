/*
 * Middle step of a paged guide: back moves GlobalVariable.guideViewPager to page 0, next moves it
 * to page 2, and exit finishes the hosting activity. GlobalVariable.guideViewPager must be set
 * before any of these actions run, and the inflated view and top bar are kept in fields.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;

@SuppressLint("ValidFragment")
public class YKB3sPhoneWiFiFrg extends Fragment {
    View view;
    private ViewBar topbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null root means the layout is not attached here; the fragment framework attaches the
        // returned view to the container.
        view = inflater.inflate(R.layout.guide_ykb3s_wifi_frg, null);

        topbar = (ViewBar) view.findViewById(R.id.viewbar);
        topbar.setLeftClick(new ViewBar.LeftListener() {

            @Override
            public void leftClick() {
                GlobalVariable.guideViewPager.setCurrentItem(0);
            }
        });

        view.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        view.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GlobalVariable.guideViewPager.setCurrentItem(2);
            }
        });
        return view;
    }
}
