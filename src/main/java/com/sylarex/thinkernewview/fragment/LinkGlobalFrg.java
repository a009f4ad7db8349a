/*
 * Lists the host's global macros and, when a row is tapped, hands the chosen macro back to the
 * calling activity and closes it. onCreateView requests the macro list for the scene host, reads
 * the global macro list and a name array, and binds both through one adapter by row position. The
 * pick travels two ways: as extras on the result intent and as the macro object stored in
 * GlobalVariable.ItemExecuteData.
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
import com.sylarex.thinkernewview.util.GatherUtil;
import com.gl.GlGlobalMacroInfo;

import java.util.ArrayList;

/***
 * 联动动作设置界面，该页面为联动情景
 */
@SuppressLint("ValidFragment")
public class LinkGlobalFrg extends Fragment {
    private CommonAdapter<GlGlobalMacroInfo> commonAdapter;

    private ListView mListView;
    View view;
    ArrayList<GlGlobalMacroInfo> glGlobalMacroInfos;
    private String[] mMacroName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.link_manual_frg, null);
        GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.mSceneHost.getDevId());
        glGlobalMacroInfos = GlobalVariable.mMacroHandle.globalMacroListGet();
        mMacroName = GatherUtil.getGlabalNames();
        commonAdapter = new CommonAdapter<GlGlobalMacroInfo>(GlobalVariable.context, glGlobalMacroInfos, R.layout.item_scene_listview) {
            @Override
            public void convert(ViewHolder helper, GlGlobalMacroInfo item, final int position) {
                // Row labels come from mMacroName by position, not from the item, so that array
                // must hold at least as many entries as glGlobalMacroInfos, in the same order.
                helper.setText(R.id.name, mMacroName[position]);
                helper.getView(R.id.btn).setVisibility(View.GONE);
                helper.getView(R.id.btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        GlobalVariable.mMacroHandle.globalMacroStart(glGlobalMacroInfos.get(position).getGlobalMacroId());
                    }
                });

            }
        };
        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setAdapter(commonAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Bundle bundle = new Bundle();
                // The extras carry the row's name and global macro id, plus GLOBAL set to true;
                // the same row's macro object is also stored in ItemExecuteData before the
                // activity returns with result code 55.
                bundle.putString("name", mMacroName[arg2]);
                bundle.putInt("id", glGlobalMacroInfos.get(arg2).getGlobalMacroId());
                bundle.putBoolean("GLOBAL", true);

                Intent intent = new Intent();
                intent.putExtras(bundle);
                GlobalVariable.ItemExecuteData.glGlobalMacroInfos = glGlobalMacroInfos.get(arg2);
                getActivity().setResult(55, intent);
                getActivity().finish();

            }
        });

        return view;
    }

}
