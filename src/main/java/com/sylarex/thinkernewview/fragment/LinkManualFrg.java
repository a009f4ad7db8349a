/*
 * Shows only the click-type macros from a list supplied by the caller and returns the tapped one
 * to the host activity. onCreateView builds the list view and its tap handler, and loadScene later
 * filters the macros and installs the adapter, so loadScene needs onCreateView to have run first
 * or mListView is still null. The tapped row's index is looked up in mClickGlMacroInfos, the same
 * filtered list the adapter shows, so rows and stored macros stay aligned.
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
import com.sylarex.thinkernewview.data.IconNameAdapter;
import com.gl.GlMacroInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 手动情景界面，里面含有一个listview，显示所有的情景
 */
@SuppressLint("ValidFragment")
public class LinkManualFrg extends Fragment {
    private CommonAdapter<GlMacroInfo> adapter;
    private IconNameAdapter mAdapter;

    private ListView mListView;
    List<String> mListSceneName = new ArrayList<String>();
    View view;

    /**
     * 只包含点击
     **/
    private List<GlMacroInfo> mClickGlMacroInfos;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.link_manual_frg, null);
        mListView = (ListView) view.findViewById(R.id.listview);
        mAdapter = new IconNameAdapter(getActivity(), mListSceneName);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // FLAG is false here, while the timer-scene list sends true, so the result tells
                // the two pickers apart; the macro itself goes through ItemExecuteData rather than
                // the intent.
                intent.putExtra("FLAG", false);
                getActivity().setResult(55, intent);
                getActivity().finish();
                GlobalVariable.ItemExecuteData.glMacroInfo = mClickGlMacroInfos.get(position);
            }
        });
        return view;
    }

    /**
     * Each call rebuilds the filtered list and the adapter from scratch; an empty input, or one
     * with no GL_MACRO_CLICK entries, gives an empty list.
     */
    public void loadScene(ArrayList<GlMacroInfo> glMacroInfos) {
        List<GlMacroInfo> glMacroInfoList = new ArrayList<>();
        for (int i = 0; i < glMacroInfos.size(); i++) {

            switch (glMacroInfos.get(i).getMacroType()) {
                case GL_MACRO_CLICK:
                    glMacroInfoList.add(glMacroInfos.get(i));
                    break;
                default:
                    break;
            }
        }

        mClickGlMacroInfos = glMacroInfoList;
        adapter = new CommonAdapter<GlMacroInfo>(getActivity(), glMacroInfoList, R.layout.comm_listview_item_tv) {
            @Override
            public void convert(ViewHolder helper, GlMacroInfo item, int position) {
                helper.setText(R.id.name,
                        item.getMacroName()).setImageResource(R.id.icon, R.drawable.scene_icon_hand);

            }
        };

        mListView.setAdapter(adapter);
    }

}
