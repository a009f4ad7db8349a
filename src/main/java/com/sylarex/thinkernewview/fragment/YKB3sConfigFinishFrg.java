/*
 * Closing step of a paged guide: the top bar's back action moves GlobalVariable.guideViewPager to
 * page 1, and both the exit and next buttons finish the hosting activity.
 * GlobalVariable.guideViewPager must be set before the back action runs.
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
public class YKB3sConfigFinishFrg extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root leaves the layout unattached here; the fragment framework
        // attaches the returned view to the container.
        View view = inflater.inflate(R.layout.ykb3s_wired_connect_frg, null);

        ViewBar topbar = (ViewBar) view.findViewById(R.id.viewbar);
        topbar.setLeftClick(new ViewBar.LeftListener() {

            @Override
            public void leftClick() {
                GlobalVariable.guideViewPager.setCurrentItem(1);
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
                getActivity().finish();
            }
        });
        return view;
    }

}
