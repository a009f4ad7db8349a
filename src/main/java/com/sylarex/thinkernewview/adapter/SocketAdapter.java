/*
 * Binds DevInfo devices to list rows showing the name, the user's admin role, a status text and an
 * icon picked by both device type and connection state. Tapping the come_from view stores the
 * device in GlobalVariable.mDeviceHost, logs an analytics event and opens a detail screen chosen
 * by device type. PM2.5 and gas detectors share one screen, told apart by a boolean extra. Bound
 * devices show link-state text and icons, with offline ones in red; unbound devices show
 * local-style icons with a temporary status.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylarex.thinkernewview.Activity.SylarexItemAty;
import com.sylarex.thinkernewview.Activity.LocationBaseDevInfo;
import com.sylarex.thinkernewview.Activity.PM25AndAGSActivity;
import com.sylarex.thinkernewview.Activity.PropertySocket;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 智能插座列表adapter
 */
public class SocketAdapter extends CommonAdapter<DevInfo> {

    /**
     * Kept for starting activities, reading strings and colours, and logging events from the click
     * listener.
     */
    private Context context;

    public SocketAdapter(List<DevInfo> mDatas, Context context) {
        super(context, mDatas, R.layout.device_sylarex_listview);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, final DevInfo item, int position) {
        helper.setText(R.id.name, item.getDevName());

        //设备详情监听
        helper.getView(R.id.come_from).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logged on every tap, before the device type is checked.
                MobclickAgent.onEvent(context, "Dev_Host_Detail_Click");

                // Saved globally before any activity starts, because the Intents built below carry
                // no device data; only the PM2.5 and gas path adds an extra, and that is just the
                // type flag.
                GlobalVariable.mDeviceHost = item;
                //判别设备的类型
                switch (GlobalVariable.mDeviceHost.getDevType()) {

                    case GL_DEV_PM25:
                        //PM2.5
                        startPm25AndAgsDetialAty(true);
                        break;
                    case GL_DEV_COGAS:
                        //煤气报警器
                        startPm25AndAgsDetialAty(false);
                        break;
                    case GL_DEV_LOCATION_BASE:
                        context.startActivity(
                                new Intent(context, LocationBaseDevInfo.class));
                        break;
                    case GL_DEV_IR_CTRL:

                        context.startActivity(
                                new Intent(context, SylarexItemAty.class));
                        break;
                    // Any type not listed above, including unknown ones, opens the socket screen.
                    default:
                        // 插座
                        context.startActivity(
                                new Intent(context, PropertySocket.class));
                        break;
                }
            }
        });

        //用户权限
        switch (item.mDevAdminFlag) {
            case IS_ME:
                helper.setText(R.id.text_ip_value, context.getString(R.string.text_super_user));
                break;
            case NO_ADMIN:
            case IS_OTHERS:
                helper.setText(R.id.text_ip_value, context.getString(R.string.text_normal_user));
                break;

            default:
                break;
        }
        // All three texts are reset to black before the state switch because only the offline case
        // turns them red; without this, a row reused from an offline device would stay red.
        helper.setTextColor(R.id.name, context.getResources().getColor(R.color.black));
        helper.setTextColor(R.id.text_status, context.getResources().getColor(R.color.black));
        helper.setTextColor(R.id.text_ip_value, context.getResources().getColor(R.color.black));
        // Unbound devices skip the link state entirely and are shown as local with a temporary
        // status.
        if (item.getDevHasBindToServer()) {
            //设备已绑定服务器,根据连接状态显示文字
            switch (item.getDevLinkState()) {

                //局域网状态
                case DEV_CONNECT_LOCAL:

                    // The status text comes from the link state alone, while the icon below also
                    // depends on the device type; for example, a PM2.5 sensor on the local network
                    // gets pm25_local.
                    helper.setText(R.id.text_status, context.getString(R.string.text_local));
                    // Each state has its own icon per type, and types not listed fall back to the
                    // socket icon for that state.
                    switch (item.getDevType()) {
                        case GL_DEV_PM25:
                            helper.setImageResource(R.id.imageView1, R.drawable.pm25_local);
                            break;
                        case GL_DEV_COGAS:
                            helper.setImageResource(R.id.imageView1, R.drawable.gas_local);
                            break;
                        case GL_DEV_LOCATION_BASE:
                            helper.setImageResource(R.id.imageView1, R.drawable.thinker_mini_local);
                            break;
                        case GL_DEV_IR_CTRL:
                            helper.setImageResource(R.id.imageView1, R.drawable.ir_ykb_mini_local);
                            break;
                        default:
                            helper.setImageResource(R.id.imageView1, R.drawable.socket_local150);
                            break;
                    }

                    break;
                //远程状态
                case DEV_CONNECT_REMOTE:

                    helper.setText(R.id.text_status, context.getString(R.string.text_remote));
                    switch (item.getDevType()) {
                        case GL_DEV_PM25:
                            helper.setImageResource(R.id.imageView1, R.drawable.pm25_remote);
                            break;
                        case GL_DEV_COGAS:
                            helper.setImageResource(R.id.imageView1, R.drawable.gas_remote);
                            break;
                        case GL_DEV_LOCATION_BASE:
                            helper.setImageResource(R.id.imageView1, R.drawable.thinker_mini_remote);
                            break;
                        case GL_DEV_IR_CTRL:
                            helper.setImageResource(R.id.imageView1, R.drawable.ir_ykb_mini_remote);
                            break;
                        default:
                            helper.setImageResource(R.id.imageView1, R.drawable.socket_remote150);
                            break;
                    }

                    break;
                //设备未连接
                case DEV_CONNECT_NOT_YET:

                    // Offline is the only state that also turns the name, status and role texts
                    // red after the icon is chosen.
                    helper.setText(R.id.text_status, context.getString(R.string.text_offline));
                    switch (item.getDevType()) {
                        case GL_DEV_PM25:
                            helper.setImageResource(R.id.imageView1, R.drawable.pm25_offline);
                            break;
                        case GL_DEV_COGAS:
                            helper.setImageResource(R.id.imageView1, R.drawable.gas_offline);
                            break;
                        case GL_DEV_LOCATION_BASE:
                            helper.setImageResource(R.id.imageView1,
                                    R.drawable.thinker_mini_offline);
                            break;
                        case GL_DEV_IR_CTRL:
                            helper.setImageResource(R.id.imageView1,
                                    R.drawable.ir_ykb_mini_offline);
                            break;
                        default:
                            helper.setImageResource(R.id.imageView1, R.drawable.socket_offline150);
                            break;
                    }

                    helper.setTextColor(R.id.name, context.getResources().getColor(R.color.ios7_red));
                    helper.setTextColor(R.id.text_status, context.getResources().getColor(R.color.ios7_red));
                    helper.setTextColor(R.id.text_ip_value, context.getResources().getColor(R.color.ios7_red));
                    break;
                // Needing a rebind uses the remote icons for PM2.5, gas and sockets but the local
                // icons for the location-base and IR devices, and it keeps the text black.
                case DEV_NEED_BIND_AGAIN:
                    helper.setText(R.id.text_status, context.getString(R.string.text_need_rebind));
                    switch (item.getDevType()) {
                        case GL_DEV_PM25:
                            helper.setImageResource(R.id.imageView1, R.drawable.pm25_remote);
                            break;
                        case GL_DEV_COGAS:
                            helper.setImageResource(R.id.imageView1, R.drawable.gas_remote);
                            break;
                        case GL_DEV_LOCATION_BASE:
                            helper.setImageResource(R.id.imageView1, R.drawable.thinker_mini_local);
                            break;
                        case GL_DEV_IR_CTRL:
                            helper.setImageResource(R.id.imageView1, R.drawable.ir_ykb_mini_local);
                            break;
                        default:
                            helper.setImageResource(R.id.imageView1, R.drawable.socket_remote150);
                            break;
                    }
                    break;
                // Any other link state sets neither a status text nor an icon.
                default:
                    break;
            }
        } else {
            switch (item.getDevType()) {
                case GL_DEV_PM25:
                    helper.setImageResource(R.id.imageView1, R.drawable.pm25_local);
                    break;
                case GL_DEV_COGAS:
                    helper.setImageResource(R.id.imageView1, R.drawable.gas_local);
                    break;
                case GL_DEV_LOCATION_BASE:
                    helper.setImageResource(R.id.imageView1, R.drawable.thinker_mini_local);
                    break;
                case GL_DEV_IR_CTRL:
                    helper.setImageResource(R.id.imageView1, R.drawable.ir_ykb_mini_local);
                    break;
                default:
                    helper.setImageResource(R.id.imageView1, R.drawable.socket_local150);
                    break;
            }
            helper.setText(R.id.text_status, context.getString(R.string.text_temporary));
        }
    }

    /**
     * Opens the shared PM2.5 and gas screen with the boolean "pm25" extra: true for PM2.5, false
     * for the gas alarm.
     */
    private void startPm25AndAgsDetialAty(boolean isPm25) {
        Intent intent = new Intent(context, PM25AndAGSActivity.class);
        intent.putExtra("pm25", isPm25);
        context.startActivity(intent);
    }
}
