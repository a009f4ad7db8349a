/*
 * Binds each DevInfoExt to a host row with a name and a choose button whose background shows the
 * link state (local, offline or rebind, remote). It also marks whether the row is the one at
 * GlobalVariable.selectedDevIndex. The selected row gets white text and a "_sel" drawable, the
 * others black text and a "_def" drawable. Clicks on the button go straight to the
 * OnMyClickListener given at construction, together with the row position.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.thinkernewview.Interface.OnMyClickListener;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfoExt;

import java.util.List;

public class SeurityAdapter extends CommonAdapter< DevInfoExt> {

    private OnMyClickListener onClickListener;

    public SeurityAdapter(Context context, List<DevInfoExt> mDatas,  OnMyClickListener  onMyClickListener) {
        super(context, mDatas, R.layout.seurity_host);
        this.onClickListener  = onMyClickListener ;
    }


    @Override
    public void convert(ViewHolder helper, DevInfoExt item, final int position) {
        helper.setText(R.id.name, item.devInfo.getDevName());
        TextView name = helper.getView(R.id.name);
        // Long names get smaller text: an 8-character name is drawn at size 11, a 7-character one
        // at size 14.
        if(item.devInfo.getDevName().length() > 7){
            name.setTextSize(11);
        } else{
            name.setTextSize(14);
        }
        final Button btn = helper.getView(R.id.choose_host);
        // Link states not listed here leave the button background and the text colour as the
        // reused row last had them.
        switch (item.devInfo.getDevLinkState()) {
            case DEV_CONNECT_LOCAL:
                if (GlobalVariable.selectedDevIndex == position) {
                    btn.setBackgroundResource(R.drawable.cebianlan_local_sel);
                    ((TextView)  helper.getView(R.id.name)).setTextColor(Color.WHITE);
                } else {
                    btn.setBackgroundResource(R.drawable.cebianlan_local_def);
                    ((TextView)  helper.getView(R.id.name)).setTextColor(Color.BLACK);
                }
                break;
            case DEV_CONNECT_NOT_YET:
            // A device that is not yet connected and one that needs rebinding share the offline
            // look.
            case DEV_NEED_BIND_AGAIN:
                if (GlobalVariable.selectedDevIndex == position) {
                    btn.setBackgroundResource(R.drawable.cebianlan_offlinel_sel);
                    ((TextView)  helper.getView(R.id.name)).setTextColor(Color.WHITE);
                } else {
                    btn.setBackgroundResource(R.drawable.cebianlan_offlinel_def);
                    ((TextView)  helper.getView(R.id.name)).setTextColor(Color.BLACK);
                }
                break;
            case DEV_CONNECT_REMOTE:
                if (GlobalVariable.selectedDevIndex == position) {
                    btn.setBackgroundResource(R.drawable.cebianlan_remote_sel);
                    ((TextView)  helper.getView(R.id.name)).setTextColor(Color.WHITE);
                } else {
                    btn.setBackgroundResource(R.drawable.cebianlan_remote_def);
                    ((TextView)  helper.getView(R.id.name)).setTextColor(Color.BLACK);
                }
                break;
            default:
                break;
        }
        // A new listener is set on every bind, so the captured position matches the row shown now,
        // not the one the reused view showed before.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener. click(v,position);
            }
        });
    }
}
