/*
 * Shows only the timer-type macros from a list passed to loadScene and returns the tapped one to
 * the host activity. onCreateView sets up the list view and tap handler; loadScene filters and
 * binds, so it depends on onCreateView having created mListView. Positions map straight into
 * mTimingMacroInfos, the same list the adapter shows.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlMacroInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动前端界面，定时情景获取列表显示界面
 */
@SuppressLint("ValidFragment")
public class LinkTimingFrg extends Fragment {
    View view;
    private ListView mListView;
    CommonAdapter<GlMacroInfo> mAdapter;
    private List<GlMacroInfo> mTimingMacroInfos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.link_timing_frg, null);
        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The macro is stored before finish, and FLAG true marks the pick as a timer
                // scene, where the click-scene list sends false.
                GlobalVariable.ItemExecuteData.glMacroInfo = mTimingMacroInfos.get(position);
                Intent intent = new Intent();
                intent.putExtra("FLAG", true);
                getActivity().setResult(55, intent);
                getActivity().finish();
            }
        });

        return view;
    }

    /**
     * Every call replaces both the filtered list and the adapter; with no GL_MACRO_TIMER entries
     * the list shows no rows.
     */
    public void loadScene(ArrayList<GlMacroInfo> glMacroInfos) {
        List<GlMacroInfo> glMacroInfoList = new ArrayList<>();
        for (int i = 0; i < glMacroInfos.size(); i++) {

            switch (glMacroInfos.get(i).getMacroType()) {
                case GL_MACRO_TIMER:
                    glMacroInfoList.add(glMacroInfos.get(i));
                    break;
                default:
                    break;
            }
        }
        mTimingMacroInfos = glMacroInfoList;
        mAdapter = new CommonAdapter<GlMacroInfo>(getActivity(), glMacroInfoList, R.layout.comm_listview_item_tv) {
            @Override
            public void convert(ViewHolder helper, GlMacroInfo item, int position) {
                // Each row shows the macro name beside the same timer icon.
                helper.setText(R.id.name,
                        item.getMacroName()).setImageResource(R.id.icon, R.drawable.scene_icon_time_on);


            }

        };
        mListView.setAdapter(mAdapter);
    }
}
