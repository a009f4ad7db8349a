/*
 * Shows one list that merges the camera devices held in
 * GlobalVariable.mDeviceCameraData.DeviceList with the boxes passed in. Cameras fill the first
 * positions and boxes follow, so a box's index in its own list is the row position minus the
 * current camera count. getCount caches the total in itemCount, and getView uses that cached value
 * to pick rounded-corner backgrounds, so it depends on the list having asked for the count before
 * it draws rows. Tapping a camera row records it as the current camera and opens the shared option
 * dialog. Tapping a box row opens BoxInfoActivity with that box.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;

/**
 * @ClassName: LandBoxAndCameraAdapter
 * @Description:  摄像头设备与乐橙盒子列表的适配器
 */
public class LandBoxAndCameraAdapter extends BaseAdapter {
    /**
     * Total of cameras plus boxes, written only by getCount and read by getView to tell the first
     * and last rows apart.
     */
    private int itemCount;
    private ArrayList<DialogItem> mItems = new ArrayList<>();
    private Context context;
    /**
     * Set on every bind of a camera row, so it always holds the camera drawn most recently rather
     * than one per row.
     */
    DeviceInfo dev;
    /**
     * A single holder field shared by all rows: each getView call overwrites it with the holder of
     * the view being bound before anything uses it.
     */
    ViewHolder holder = null;
    private ArrayList<SBBoxInfo> sbBoxes;
    /**
     * Shared by binding and by click handlers, so after a tap it holds the box that was tapped,
     * which is then put into the launch intent.
     */
    SBBoxInfo boxInfo;


    public LandBoxAndCameraAdapter(Context context, ArrayList<SBBoxInfo> sbBoxes, ArrayList<DialogItem> mItems) {
        this.context = context;
        this.sbBoxes = sbBoxes;
        this.mItems = mItems;

    }

    /**
     * The count is recomputed from both sources on every call, so camera or box list changes show
     * up after the next notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        itemCount = GlobalVariable.mDeviceCameraData.DeviceList.size() + sbBoxes.size();
        return itemCount;
    }

    /**
     * Rows are not exposed as data items: every position returns null here and id 0 below.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {

        // A recycled view keeps its holder in its tag, so child lookups run only when a row is
        // first inflated.
        if (view == null) {
            view = View.inflate(context, R.layout.land_device_sylarex_listview, null);
            holder = new ViewHolder();
            holder.img = (ImageView) view.findViewById(R.id.imageView1);
            holder.title = (TextView) view.findViewById(R.id.name);
            holder.info = (TextView) view.findViewById(R.id.text_ip_value);
            holder.jianTou = (TextView) view.findViewById(R.id.jiantou);
            holder.rl2 = (RelativeLayout) view.findViewById(R.id.come_from);
            holder.rlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting);
            holder.parent = (LinearLayout) view.findViewById(R.id.rl);
            // The settings area is hidden once at inflation, and recycled views keep it hidden
            // because nothing shows it again.
            holder.rlSetting.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //添加点击监听
        holder.rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera count is read again at click time, so the row's kind is decided by
                // the lists as they are when tapped, not when bound.
                if (position < GlobalVariable.mDeviceCameraData.DeviceList.size()) {
                    GlobalVariable.currenCameraPostion = position;


                    // Shows the option dialog built from mItems; which camera it acts on is passed
                    // through GlobalVariable.currenCameraPostion set just above.
                    Tools.createCustomDialog(GlobalVariable.context, mItems, R.style.CustomDialogNewT);
                }
                //点击我的乐橙盒子
                else {
                    // With 3 cameras, a tap on position 4 gives list index 4 - 3 = 1, the second
                    // box.
                    int listPosition = position - GlobalVariable.mDeviceCameraData.DeviceList.size();
                    boxInfo = sbBoxes.get(listPosition);
                    Intent intent = new Intent(context, BoxInfoActivity.class);
                    // putExtra accepts the box object directly, so SBBoxInfo must be Serializable
                    // or Parcelable for this to compile.
                    intent.putExtra("boxinfo", boxInfo);
                    context.startActivity(intent);
                }


            }
        });

        // With 3 cameras and 2 boxes, itemCount is 5: position 0 gets the top-rounded shape,
        // position 4 the bottom-rounded one, positions 1 to 3 the plain selector, and a lone row
        // gets the fully rounded shape.
        if (itemCount == 1) {
            holder.parent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.listview_item_all_round_shape_selector));

        } else if (itemCount > 1) {
            if (position == 0) {
                holder.parent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.listview_item_top_round_shape_selector));

            } else if (position == itemCount - 1) {
                holder.parent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.listview_item_buttom_round_shape_selector));

            } else {
                holder.parent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.listview_item_selector));
            }
        }

        // Camera rows always show the online icon, with the nickname as title and the UID as
        // secondary text.
        if (position < GlobalVariable.mDeviceCameraData.DeviceList.size()) {
            dev = GlobalVariable.mDeviceCameraData.DeviceList.get(position);
            if (holder != null) {
                holder.img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.camera_icon_camera_online));
                holder.title.setText(dev.NickName);
                holder.info.setText(dev.UID);
            }
        }
        //绑定我的乐橙盒子
        else {
            int listPosition = position - GlobalVariable.mDeviceCameraData.DeviceList.size();
            boxInfo = sbBoxes.get(listPosition);
            if (holder != null) {
                // Box rows choose both the icon and the connected or disconnected status text from
                // mIsOnline.
                if (boxInfo.mIsOnline == true) {
                    holder.img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xiaozhi_icon_oline));
                    holder.info.setText(context.getResources().getString(R.string.connstus_connected));
                } else {
                    holder.img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xiaozhi_icon_offline));
                    holder.info.setText(context.getResources().getString(R.string.connstus_disconnect));
                }
                holder.title.setText(boxInfo.mName);
            }
        }

        return view;
    }


    /**
     * Caches the child views of one row; status is declared but never assigned in this adapter.
     */
    public final class ViewHolder {
        public ImageView img;
        public TextView title;
        public TextView info;
        public TextView jianTou;
        public TextView status;
        public RelativeLayout rl2;
        public RelativeLayout rlSetting;
        public LinearLayout parent;

    }
}
