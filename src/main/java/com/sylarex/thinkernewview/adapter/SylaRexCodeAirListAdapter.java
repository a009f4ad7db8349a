/*
 * Shows each ThinkerAirCodeInfo as a list row with its control code ID and the device that sends
 * it. The sender is the current host when the entry's control device id is 0. Otherwise it is the
 * slave with that id, looked up in the host's relay list. When no slave matches, a deleted-slave
 * text appears. Taps on either delete view are passed to a listener that is set separately.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlSlaveRelayDes;
import com.gl.ThinkerAirCodeInfo;

import java.util.ArrayList;
import java.util.List;

public class SylaRexCodeAirListAdapter extends CommonAdapter<ThinkerAirCodeInfo> {

    private Context context;
    private OnDelClickListener listener;
    /**
     * Fetched once in the constructor for the current host's device id; convert never reloads it.
     */
    private ArrayList<GlSlaveRelayDes> slaveRelayList;

    /**
     * Until a listener is set, the delete taps in convert do nothing.
     */
    public void setDelListener(OnDelClickListener delListener) {
        this.listener = delListener;
    }

    public SylaRexCodeAirListAdapter(Context context, List<ThinkerAirCodeInfo> mDatas,
                                      int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        slaveRelayList = GlobalVariable.mSlaveHandle.thinkerGetRelayList(GlobalVariable.mDeviceHost.getDevId());
    }

    @Override
    public void convert(ViewHolder helper, final ThinkerAirCodeInfo item, int position) {

        StringBuffer controlBuffer = new StringBuffer();
        controlBuffer.append(context.getString(R.string.text_remote_id));
        controlBuffer.append(item.getAirKeyFileId()); //控制码ID
        controlBuffer.append(" ");
        controlBuffer.append(context.getString(R.string.text_ctr_dev)).append(":");
        // Id 0 means the host itself. A null or empty relay list means the slave is treated as
        // deleted. Otherwise the first relay whose slave id matches supplies the name.
        if (item.getAirCtrlDevId() == 0) {
            controlBuffer.append(context.getString(R.string.tab_current_host));
        } else if (slaveRelayList == null || slaveRelayList.size() == 0) {
            controlBuffer.append(context.getString(R.string.text_has_del_salve));
        } else {
            boolean found = false;
            for (GlSlaveRelayDes des : slaveRelayList) {
                if (item.getAirCtrlDevId() == des.getSlaveCommand().getSlaveId()) {
                    controlBuffer.append(des.getSlaveCommand().getSlaveName());
                    found = true;
                    break;
                }
            }
            if (!found) {
                controlBuffer.append(context.getString(R.string.text_has_del_salve));
            }
        }

        // Type 0 rows get a generic name with the row position appended, so position 2 reads as
        // that text followed by "2", plus a delete icon. Other types show their stored name and a
        // menu icon.
        if (item.getDbDeviceType() == 0) {
            helper.setText(R.id.name, context.getString(R.string.text_code_air) + position);
            helper.getView(R.id.del_img).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.controler_arribute_icon_delete));
        } else {
            helper.setText(R.id.name, item.getDbDeviceName());
            helper.getView(R.id.del_img).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_button));
        }
        //改变图标
        switch (item.getDbDeviceType()) {
            case 0://空调
            case 1://空调
                helper.getView(R.id.imageView1).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.room_icon_aircontioning));
                break;
            case 2://电视
                helper.getView(R.id.imageView1).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.room_icon_televition));
                break;
            case 3://机顶盒
                helper.getView(R.id.imageView1).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.room_icon_stb));
                break;
            default:
                break;
        }
        //控制设备
        helper.setText(R.id.code_air_info, controlBuffer.toString());
        //删除按钮
        helper.getView(R.id.rl_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDel(item);
                }
            }
        });
        helper.getView(R.id.del_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDel(item);
                }
            }
        });
    }

    /**
     * Callback for delete taps; it receives the entry of the tapped row.
     */
    public interface OnDelClickListener {
        public void onDel(ThinkerAirCodeInfo item);
    }
}
