/*
 * Builds one scrolling list from four sources, in a fixed order: the shared DeviceList,
 * leChangeDevs and ezDeviceInfos camera lists in GlobalVariable.mDeviceCameraData, then the
 * sbBoxes list passed in. A row position is turned into an index in its own list by subtracting
 * the sizes of the lists before it, and getCount, the click handler and the row binding all use
 * that same order. Tapping a camera row stores the chosen device in a field and opens a custom
 * dialog whose items depend on the row's list. The dialog items, built once in the constructor,
 * read that field only when clicked. Tapping a box row opens BoxInfoActivity instead.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.BoxInfoActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DeviceInfo;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.SBBoxInfo;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.RoomInfo;
import com.lechange.business.Business;
import com.lechange.business.entity.ChannelInfo;
import com.lechange.listview.RecordListActivity;
import com.lechange.manager.DeviceSetActivity;
import com.lechange.message.AlarmMessageActivity;
import com.videogo.devicemgt.EZDeviceSettingActivity;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.remoteplayback.list.PlayBackListActivity;
import com.videogo.ui.cameralist.SelectCameraDialog;
import com.videogo.ui.message.EZMessageActivity2;
import com.videogo.ui.util.CameraItemClickImp;
import com.videogo.ui.util.EZUtils;
import com.videogo.util.DateTimeUtil;

import java.util.ArrayList;

public class BoxAndCameraAdapter extends BaseAdapter {

    private Context context;
    private ViewHolder holder = null;
    /**
     * Device chosen by the last tap in the ezDeviceInfos section; every yingShiItems callback
     * reads it when clicked, not when the dialog is built.
     */
    private EZDeviceInfo deviceInfo;
    /**
     * Channel chosen by the last tap in the leChangeDevs section; the dialogItems callbacks read
     * it when clicked.
     */
    private ChannelInfo leChangeDev;
    /**
     * Last DeviceList entry bound in getView; it is written there only to fill the row text.
     */
    private DeviceInfo dev;
    private ArrayList<SBBoxInfo> sbBoxes;
    /**
     * Box chosen by the last tap in the box section; it is passed to BoxInfoActivity under the
     * "boxinfo" key.
     */
    private SBBoxInfo boxInfo;
    private ArrayList<DialogItem> yingShiItems = new ArrayList<>();
    private ArrayList<DialogItem> dialogItems = new ArrayList<>();
    /**
     * Dialog items for DeviceList rows; the constructor replaces this empty list with the caller's
     * list.
     */
    private ArrayList<DialogItem> mItems = new ArrayList<>();

    /**
     * The list reference is kept rather than copied, so later changes to the caller's sbBoxes show
     * in getCount and getView once notifyDataSetChanged runs. Both dialog item lists are filled
     * here exactly once.
     */
    public BoxAndCameraAdapter(Context context, ArrayList<SBBoxInfo> sbBoxes, ArrayList<DialogItem> items) {
        this.context = context;
        this.sbBoxes = sbBoxes;
        this.mItems = items;
        initDialog();
        initYinshiDialog();
    }

    /**
     * Fills dialogItems with local records, cloud records, alarm messages, device settings, remove
     * and cancel; the layouts give the first item a top shape, the middle ones a mid shape and the
     * last action a bottom shape. Each of the first four asks idNoBeAuth with its own function key
     * and returns before super.onClick when access is denied.
     */
    private void initDialog() {
        dialogItems.add(new DialogItem(R.string.local_records_name, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                if (idNoBeAuth("localVideoRecord", leChangeDev.getUuid())) {
                    return;
                }
                Log.e("localVideoRecord", " here:");
                Intent intent = new Intent(context, RecordListActivity.class);
                intent.putExtra("UUID", leChangeDev.getUuid());
                // TYPE 2 here and TYPE 3 in the cloud entry are the only difference between the
                // two RecordListActivity launches, apart from the title.
                intent.putExtra("TYPE", 2);
                intent.putExtra("MEDIA_TITLE", R.string.local_records_name);
                context.startActivity(intent);
                super.onClick();
            }
        });
        dialogItems.add(new DialogItem(R.string.text_cloud_records, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                if (idNoBeAuth("cloudVideoRecord", leChangeDev.getUuid())) {
                    return;
                }
                Intent intent = new Intent(context, RecordListActivity.class);
                intent.putExtra("UUID", leChangeDev.getUuid());
                intent.putExtra("MEDIA_TITLE", R.string.cloud_records_name);
                intent.putExtra("TYPE", 3);
                context.startActivity(intent);
                super.onClick();
            }
        });
        dialogItems.add(new DialogItem(R.string.text_alarm_message, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                if (idNoBeAuth("alarmMsg", leChangeDev.getUuid())) {
                    return;
                }
                Intent intent = new Intent(context, AlarmMessageActivity.class);
                intent.putExtra("sn", leChangeDev.getDeviceCode());
                intent.putExtra("UUID", leChangeDev.getUuid());
                intent.putExtra("index", leChangeDev.getIndex());
                context.startActivity(intent);
                super.onClick();
            }
        });
        dialogItems.add(new DialogItem(R.string.devices_operation_name, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                if (idNoBeAuth("seniorConfigure", leChangeDev.getUuid())) {
                    return;
                }
                Intent intent = new Intent(context, DeviceSetActivity.class);
                intent.putExtra("UUID", leChangeDev.getUuid());
                intent.putExtra("alarmPlanStatus", leChangeDev.getAlarmStatus());
                intent.putExtra("cloudMealStatus", leChangeDev.getCloudMealStates());
                context.startActivity(intent);
                super.onClick();
            }
        });
        dialogItems.add(new DialogItem(R.string.text_RemoveCamera, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                // The channel is copied into a final local because the unbind reply arrives later.
                // By then another tap may already have replaced leChangeDev, so the handler must
                // act on the channel that was actually unbound.
                final ChannelInfo removedDev = leChangeDev;
                // Created with no looper argument, so the Handler uses the looper of the thread
                // running onClick, and handleMessage runs there.
                final Handler unbindHandler = new Handler() {
                    public void handleMessage(Message mes) {
                        Business.RetObject object = (Business.RetObject) mes.obj;
                        // what == 0 is the success path. Any other value shows the message text
                        // that the reply object carries.
                        if (mes.what == 0) {
                            GlobalVariable.mDeviceCameraData.leChangeDevs.remove(removedDev);

                            boolean hasChange = false;
                            // Every room whose camera UID equals the removed channel's name has
                            // its camera id, type and UID cleared, and each change is saved
                            // through changeRoomAttr.
                            for (RoomInfo info : GlobalVariable.mRoomInfoList) {
                                if (info.getCameraUID().equals(removedDev.getName())) {
                                    info.mCameraId = 0;
                                    info.mCameraType = 0;
                                    info.mCameraUID = "";
                                    GlobalVariable.mRoomsHandle.changeRoomAttr(info);
                                    hasChange = true;
                                }
                            }
                            // "CameraRemove" is sent only when at least one room lost its camera.
                            // "refreshLeChengeCamera" is sent after every successful unbind.
                            if (hasChange) {
                                context.sendBroadcast(new Intent("CameraRemove"));
                            }
                            context.sendBroadcast(new Intent("refreshLeChengeCamera"));
                            // leChangeDevs is now one shorter, so the count and every later row
                            // position shift down by one.
                            notifyDataSetChanged();

                        } else {
                            ToastUtils.show(context, object.mMsg);
                        }
                    }
                };
                Business.getInstance().unBindDevice(leChangeDev.getDeviceCode(), unbindHandler);
                super.onClick();
            }
        });
        // The cancel item overrides nothing, so it only runs the base DialogItem behaviour.
        dialogItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * Fills yingShiItems with playback, messages, settings and cancel; each action reads
     * deviceInfo when it is clicked.
     */
    private void initYinshiDialog() {
        yingShiItems.add(new DialogItem(R.string.text_playback, R.layout.custom_dialog_flat_top_normal) {
                             @Override
                             public void onClick() {
                                 // Nothing happens when the device reports no cameras or has an
                                 // empty or null camera list; even super.onClick is skipped.
                                 if (deviceInfo.getCameraNum() <= 0 || deviceInfo.getCameraInfoList() == null || deviceInfo.getCameraInfoList().size() <= 0) {
                                     return;
                                 }
                                 // Exactly one camera opens the playback list directly for camera
                                 // 0, dated now. Any other count, for example getCameraNum() 2,
                                 // shows SelectCameraDialog on the fragment manager of
                                 // GlobalVariable.context, with the shared CameraItemClickImp set
                                 // up for remote playback.
                                 if (deviceInfo.getCameraNum() != 1 || deviceInfo.getCameraInfoList() == null || deviceInfo.getCameraInfoList().size() != 1) {
                                     SelectCameraDialog mSelectCameraDialog = new SelectCameraDialog();
                                     mSelectCameraDialog.setEZDeviceInfo(deviceInfo);
                                     CameraItemClickImp mCameraItemClickImp = CameraItemClickImp.getInstance();
                                     mCameraItemClickImp.setListennerInfo(context, CameraItemClickImp.TAG_CLICK_REMOTE_PLAY_BACK);
                                     mSelectCameraDialog.setCameraItemClick(mCameraItemClickImp);
                                     mSelectCameraDialog.show(GlobalVariable.context.getFragmentManager(), "RemotePlayBackClick");
                                     super.onClick();
                                 } else {
                                     EZCameraInfo cameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, 0);
                                     // If camera 0 cannot be resolved, no activity starts, but
                                     // super.onClick still runs.
                                     if (cameraInfo != null) {
                                         Intent mIntent = new Intent(context, PlayBackListActivity.class);
                                         mIntent.putExtra("queryDate", DateTimeUtil.getNow());
                                         mIntent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                                         context.startActivity(mIntent);
                                     }
                                     super.onClick();
                                 }

                             }
                         }

        );
        yingShiItems.add(new DialogItem(R.string.text_yingshi_mesg, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                Intent intent = new Intent(context, EZMessageActivity2.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                context.startActivity(intent);
                super.onClick();
            }
        });
        yingShiItems.add(new DialogItem(R.string.text_set, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                Intent intent = new Intent(context, EZDeviceSettingActivity.class);
                Bundle bundle = new Bundle();
                // The settings screen receives the device as a Parcelable inside a Bundle, stored
                // under the "Bundle" extra.
                bundle.putParcelable("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                intent.putExtra("Bundle", bundle);
                context.startActivity(intent);
                super.onClick();
            }
        });
        yingShiItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * Returns true and shows a toast when the functions granted for the device do not include auth.
     */
    private boolean idNoBeAuth(String auth, String id) {
        boolean isDenied = false;
        // Nothing is denied when there is no map, no entry for the id, or an empty entry.
        // Otherwise the check is a substring test: an entry "alarmMsg,localVideoRecord" allows
        // "alarmMsg" but denies "seniorConfigure".
        if (GlobalVariable.authFuns == null) {
            return isDenied;
        }
        if (GlobalVariable.authFuns.containsKey(id)) {
            String info = GlobalVariable.authFuns.get(id);
            if (!TextUtils.isEmpty(info) && !info.contains(auth)) {
                isDenied = true;
                Log.e("idNoBeAuth", " beAuth:" + info + " auth:" + auth);
                ToastUtils.show(context, R.string.text_no_auth);
            }
        }
        return isDenied;
    }

    @Override
    public int getCount() {
        // The sections must add up in the same order getView uses. For example, DeviceList 2,
        // leChangeDevs 1, ezDeviceInfos 3 and 4 boxes give 10 rows, with the boxes at positions 6
        // to 9.
        return GlobalVariable.mDeviceCameraData.DeviceList.size()
                + GlobalVariable.mDeviceCameraData.leChangeDevs.size()
                + GlobalVariable.mDeviceCameraData.ezDeviceInfos.size()
                + sbBoxes.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        // Recycled rows reuse the ViewHolder kept in their tag; only new rows are inflated and
        // looked up.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.camera_list_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.name);
            holder.info = (TextView) convertView.findViewById(R.id.uid);
            holder.classify = (LinearLayout) convertView.findViewById(R.id.line_classify);
            holder.line = convertView.findViewById(R.id.list_line);
            holder.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is rebuilt on every bind because it captures this row's position, and a
        // recycled view may now show a different row.
        holder.rl2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With the sizes 2, 1 and 3, position 1 is DeviceList row 1, position 2 is
                // leChangeDevs 0, position 3 is ezDeviceInfos 0, and position 6 is box 0 (6 − 2 −
                // 1 − 3).
                if (position < GlobalVariable.mDeviceCameraData.DeviceList.size()) {
                    // The position is stored globally before the caller's mItems dialog opens;
                    // those items are not built here.
                    GlobalVariable.currenCameraPostion = position;
                    Tools.createCustomDialog(GlobalVariable.context, mItems, R.style.CustomDialogNewT);
                } else if (position < (GlobalVariable.mDeviceCameraData.DeviceList.size() + GlobalVariable.mDeviceCameraData.leChangeDevs.size())) {
                    leChangeDev = GlobalVariable.mDeviceCameraData.leChangeDevs.get(position - GlobalVariable.mDeviceCameraData.DeviceList.size());
                    Tools.createCustomDialog(GlobalVariable.context, dialogItems, R.style.CustomDialogNewT);
                } else if (position < (GlobalVariable.mDeviceCameraData.DeviceList.size() + GlobalVariable.mDeviceCameraData.leChangeDevs.size() + GlobalVariable.mDeviceCameraData.ezDeviceInfos.size())) {
                    deviceInfo = GlobalVariable.mDeviceCameraData.ezDeviceInfos.get(position - GlobalVariable.mDeviceCameraData.DeviceList.size() - GlobalVariable.mDeviceCameraData.leChangeDevs.size());
                    Tools.createCustomDialog(GlobalVariable.context, yingShiItems, R.style.CustomDialogNewT);
                } else {
                    int positionNew = position - GlobalVariable.mDeviceCameraData.DeviceList.size()
                            - GlobalVariable.mDeviceCameraData.leChangeDevs.size()
                            - GlobalVariable.mDeviceCameraData.ezDeviceInfos.size();
                    boxInfo = sbBoxes.get(positionNew);
                    Intent intent = new Intent(context, BoxInfoActivity.class);
                    intent.putExtra("boxinfo", boxInfo);
                    context.startActivity(intent);
                }

            }
        });

        //判断显示分类分割线
        if (position == 0) {//摄像头分类
            holder.classify.setVisibility(View.GONE);
        } else if (position == (GlobalVariable.mDeviceCameraData.DeviceList.size() + GlobalVariable.mDeviceCameraData.leChangeDevs.size() + GlobalVariable.mDeviceCameraData.ezDeviceInfos.size())) {//盒子分类
            holder.classify.setVisibility(View.VISIBLE);
        } else {
            holder.classify.setVisibility(View.GONE);
        }

        //判断最后一个不显示分割线
        if (position == GlobalVariable.mDeviceCameraData.DeviceList.size() + GlobalVariable.mDeviceCameraData.leChangeDevs.size() + GlobalVariable.mDeviceCameraData.ezDeviceInfos.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else if (position == GlobalVariable.mDeviceCameraData.DeviceList.size() + GlobalVariable.mDeviceCameraData.leChangeDevs.size() + GlobalVariable.mDeviceCameraData.ezDeviceInfos.size() + sbBoxes.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        // Binding uses the same section arithmetic as the click handler, so both always resolve a
        // position to the same item.
        if (position < GlobalVariable.mDeviceCameraData.DeviceList.size()) {

            dev = GlobalVariable.mDeviceCameraData.DeviceList.get(position);
            if (holder != null) {
                holder.img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.camera_icon_camera_online));
                holder.title.setText(dev.NickName);
                holder.info.setText(dev.UID);
            }
        } else if (position < (GlobalVariable.mDeviceCameraData.DeviceList.size() + GlobalVariable.mDeviceCameraData.leChangeDevs.size())) {//乐橙
            if (holder != null) {
                holder.img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.camera_icon_camera_online));
                holder.title.setText(GlobalVariable.mDeviceCameraData.leChangeDevs.get(position - GlobalVariable.mDeviceCameraData.DeviceList.size()).getName());
                holder.info.setText(GlobalVariable.mDeviceCameraData.leChangeDevs.get(position - GlobalVariable.mDeviceCameraData.DeviceList.size()).getUuid());
            }
        } else if (position < (GlobalVariable.mDeviceCameraData.DeviceList.size() + GlobalVariable.mDeviceCameraData.leChangeDevs.size() + GlobalVariable.mDeviceCameraData.ezDeviceInfos.size())) {//萤石云
            EZDeviceInfo deviceInfo = GlobalVariable.mDeviceCameraData.ezDeviceInfos.get(position - GlobalVariable.mDeviceCameraData.DeviceList.size() - GlobalVariable.mDeviceCameraData.leChangeDevs.size());
            if (holder != null) {
                holder.img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.camera_icon_camera_online));
                holder.title.setText(deviceInfo.getDeviceName());
                // The second line shows the device type and serial joined by a dash, for example
                // type "A" and serial "123" give "A-123".
                holder.info.setText(deviceInfo.getDeviceType() + "-" + deviceInfo.getDeviceSerial());
            }
        } else {
            int positionNew = position - GlobalVariable.mDeviceCameraData.DeviceList.size()
                    - GlobalVariable.mDeviceCameraData.leChangeDevs.size()
                    - GlobalVariable.mDeviceCameraData.ezDeviceInfos.size();
            if (holder != null) {
                // The box's online flag picks both the icon and the connected or disconnected
                // status text.
                if (sbBoxes.get(positionNew).mIsOnline) {
                    holder.img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xiaozhi_icon_oline));
                    holder.info.setText(context.getResources().getString(R.string.connstus_connected));
                } else {
                    holder.img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xiaozhi_icon_offline));
                    holder.info.setText(context.getResources().getString(R.string.connstus_disconnect));
                }
                holder.title.setText(sbBoxes.get(positionNew).mName);
            }
        }
        return convertView;
    }

    /**
     * Views of one row, looked up once and stored in the row's tag.
     */
    public final class ViewHolder {
        public ImageView img;
        public TextView title;
        public TextView status;
        public TextView info;
        public RelativeLayout rl2;
        public LinearLayout classify;
        public View line;
    }

}
