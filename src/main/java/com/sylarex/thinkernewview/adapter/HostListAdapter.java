/*
 * Fills each row of a host list from a DevInfo through CommonAdapter's convert, choosing the
 * device icon, status text and colours. These follow the host's type, whether it is bound to a
 * server, and its link state. The isShowCome flag, fixed at construction, picks between two row
 * styles. One has a tappable detail button that opens SylarexItemAty and shows the user's admin
 * role; the other shows an arrow and the host's IP. setLocateIcon supplies the icon for hosts
 * reached locally and for hosts not bound to a server.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylarex.thinkernewview.Activity.SylarexItemAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;
import com.gl.GlDevType;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * HostList 中的设备按 本地 / 远程 / 离线 / 临时 状态显示
 * */
public class HostListAdapter
        extends CommonAdapter<DevInfo> {
    /**
     * true: rows show the admin role and a button that opens host details; false: rows show the IP
     * address and an arrow.
     */
    private boolean isShowCome;
    private Context context;
    public HostListAdapter(Context context, List<DevInfo> mDatas, boolean isShowCome) {
        // The superclass gets GlobalVariable.context, while the passed context is kept for
        // strings, colours, analytics and startActivity.
        super(GlobalVariable.context, mDatas, R.layout.device_sylarex_listview);
        this.isShowCome = isShowCome;
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void convert(ViewHolder helper, DevInfo item, final int position) {
        helper.setText(R.id.name, item.getDevName());

        if (isShowCome) {
            // A new listener is set on every bind, replacing the one left on a recycled row, so
            // the position it captures belongs to this row.
            helper.getView(R.id.come_from).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "Dev_Host_Detail_Click");
                    // The chosen host reaches SylarexItemAty through GlobalVariable.mDeviceHost,
                    // not the Intent, so it must be set before startActivity. position is read
                    // from mDatas at click time.
                    GlobalVariable.mDeviceHost = mDatas.get(position);
                    context.startActivity(new Intent(GlobalVariable.context, SylarexItemAty.class));
                }
            });
            
            // IS_OTHERS and NO_ADMIN both show the normal-user label; only IS_ME shows the
            // super-user label.
            switch (item.mDevAdminFlag) {
                case IS_ME:
                    helper.setText(R.id.text_ip_value, context.getString(R.string.text_super_user));
                    break;

                case IS_OTHERS:
                case NO_ADMIN:
                    helper.setText(R.id.text_ip_value, context.getString(R.string.text_normal_user));
                    break;
            }
        } else {
            // In this style text_ip_value holds the address, while in the other style the same
            // view holds the role label.
            helper.getView(R.id.jiantou).setBackgroundResource(R.drawable.facility_icon_arow);
            helper.setText(R.id.text_ip_value, item.getDevIp());
        }

        GlDevType type = item.getDevType();
        helper.getView(R.id.text_ip_value).setVisibility(View.VISIBLE);

        // Only hosts bound to a server get a local, remote or offline status; unbound hosts go to
        // the else branch.
        if (item.getDevHasBindToServer()) {
            helper.getView(R.id.text_status).setVisibility(View.VISIBLE);

            switch (item.getDevLinkState()) {
                // Local hosts use the type-specific icon from setLocateIcon with black name and
                // status text.
                case DEV_CONNECT_LOCAL:
                    helper.setBackground(R.id.imageView1, setLocateIcon(type));
                    helper.setText(R.id.text_status, context.getResources().getString(R.string.text_local));
                    helper.setTextColor(R.id.name, context.getResources().getColor(R.color.black));
                    helper.setTextColor(R.id.text_status, context.getResources().getColor(R.color.black));
                    break;
                case DEV_CONNECT_NOT_YET:
                case DEV_NEED_BIND_AGAIN:
                    // Offline and rebind-needed hosts hide the IP text. Every other row shows it
                    // again above, since views are recycled.
                    switch (type) {
                        // Thinker, Thinker Pro and Thinker Mini share one offline icon; types not
                        // listed fall back to the socket icon.
                        case GL_DEV_THINKER:
                        case GL_DEV_THINKER_PRO:
                            helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_offline);
                            break;
                        case GL_DEV_THINKER_MINI:
                            helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_offline);
                            break;
                        case GL_DEV_IR_CTRL:
                            helper.setBackground(R.id.imageView1, R.drawable.ir_ykb_mini_offline);
                            break;
                        default:
                            helper.setBackground(R.id.imageView1, R.drawable.socket_offline150);
                            break;
                    }
                    helper.setText(R.id.text_status, context.getResources().getString(R.string.text_offline));
                    helper.setTextColor(R.id.name, context.getResources().getColor(R.color.ios7_red));
                    helper.setTextColor(R.id.text_status, context.getResources().getColor(R.color.ios7_red));
                    helper.getView(R.id.text_ip_value).setVisibility(View.GONE);
                    break;
                // Remote hosts get a remote icon chosen the same way as the offline one, black
                // text, and the IP text shown.
                case DEV_CONNECT_REMOTE:
                    switch (type) {
                        case GL_DEV_THINKER:
                        case GL_DEV_THINKER_PRO:
                            helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_remote);
                            break;
                        case GL_DEV_THINKER_MINI:
                            helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_remote);
                            break;
                        case GL_DEV_IR_CTRL:
                            helper.setBackground(R.id.imageView1, R.drawable.ir_ykb_mini_remote);
                            break;
                        default:
                            helper.setBackground(R.id.imageView1, R.drawable.socket_remote150);
                            break;
                    }
                    helper.setTextColor(R.id.name, context.getResources().getColor(R.color.black));
                    helper.setTextColor(R.id.text_status, context.getResources().getColor(R.color.black));
                    helper.setText(R.id.text_status, context.getResources().getString(R.string.text_remote));
                    helper.getView(R.id.text_ip_value).setVisibility(View.VISIBLE);

                    break;
            }

        } else {
            // Unbound hosts use the local icon. With isShowCome they are labelled temporary;
            // otherwise the status line is removed.
            helper.setBackground(R.id.imageView1, setLocateIcon(type));

            if (isShowCome) {
                helper.setText(R.id.text_status, context.getResources().getString(R.string.text_temporary));
            } else {
                helper.getView(R.id.text_status).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps a device type to its local-state drawable id. GL_DEV_LOCATION_BASE shares the Thinker
     * Mini icon, and any type not listed gets the socket icon.
     */
    private int setLocateIcon(GlDevType type) {
        // The starting value is always replaced, since every branch of the switch, default
        // included, assigns psic.
        int psic = R.drawable.facility_icon_thinker_local;

        switch (type) {
            case GL_DEV_THINKER:
            case GL_DEV_THINKER_PRO:
                psic = R.drawable.facility_icon_thinker_local;
                break;
            case GL_DEV_THINKER_MINI:
            case GL_DEV_LOCATION_BASE:
                psic = R.drawable.thinker_mini_local;
                break;
            case GL_DEV_IR_CTRL:
                psic = R.drawable.ir_ykb_mini_local;
                break;
            case GL_DEV_COGAS:
                psic = R.drawable.gas_local;
                break;
            case GL_DEV_PM25:
                psic = R.drawable.pm25_local;
                break;
            default:
                psic = R.drawable.socket_local150;
                break;
        }
        return psic;
    }
}
