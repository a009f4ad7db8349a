/*
 * Binds a list of integer type codes to rows for choosing what to add to a room. Each row takes
 * its label from devNameList at the same position and an icon picked by the code. Codes 0 to 8
 * match the private constants below; any other code gets the name and the arrow but sets no icon,
 * so the reused row keeps the icon it last held.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.List;

public class RoomDeviceChooseAdapter extends CommonAdapter<Integer> {


    /**
     * Type codes matched against each Integer item; the item is unboxed for every comparison, so
     * items must not be null.
     */
    private final int REMOTE = 0;
    private final int FB1 = 1;
    private final int RF = 2;
    private final int DOOR_LOCK = 3;
    private final int COPY = 4;
    private final int WIFISCOKET = 5;
    private final int SCENE = 6;
    private final int CURTAIN = 7;
    private final int AC_PANNEL = 8;

    @Override
    public void convert(ViewHolder helper, Integer item, int position) {
        // devNameList is read by position, so it must have at least as many entries as the data
        // list.
        helper.setText(R.id.devName, devNameList.get(position));
        helper.setBackground(R.id.img_remote_chose,R.drawable.facility_icon_arow);
        // Every code except RF forces the arrow visible.
        if (item != RF) {
            helper.getView(R.id.img_remote_chose).setVisibility(View.VISIBLE);
        }
        // Made visible for every row first, so a reused row that last showed the AC panel code,
        // which hides it, is shown again.
        helper.getView(R.id.linear).setVisibility(View.VISIBLE);
        switch (item) {
            case REMOTE:
                helper.setImageResource(R.id.icon, R.drawable.add_icon_remote_control);
                break;
            case FB1:
                helper.setImageResource(R.id.icon, R.drawable.fb1_ab_button_all_on);
                break;
            case RF:
                helper.setImageResource(R.id.icon, R.drawable.add_icon_button);
                if (!GlobalVariable.IS_RELEASE_DOOR_LOCK) {
                }
                break;
            case DOOR_LOCK:
                helper.setImageResource(R.id.icon, R.drawable.security_icon_lock);
                break;
            case COPY:
                helper.setImageResource(R.id.icon, R.drawable.copy_from_another_room);
                break;
            case WIFISCOKET:
                helper.setImageResource(R.id.icon, R.drawable.socket_local150);
                break;
            case SCENE:
                helper.setImageResource(R.id.icon, R.drawable.click_scene_icon);
                break;
            case CURTAIN:
                helper.setImageResource(R.id.icon, R.drawable.motor_curtain_5);
                break;
            case AC_PANNEL:
                helper.setImageResource(R.id.icon, R.drawable.wenkong);
                helper.getView(R.id.linear).setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Labels that run parallel to the data list, index for index.
     */
    private List<String> devNameList;

    public RoomDeviceChooseAdapter(Context context, List<Integer> mDatas, int mItemLayoutId, List<String> devNameList) {
        super(context, mDatas, mItemLayoutId);
        this.devNameList = devNameList;
    }
}
