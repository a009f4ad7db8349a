/*
 * Binds the slave devices attached to the current host into list rows, picking each row's icon
 * from the mIcon table and its online or offline text. convert maps the slave type to an index
 * into mIcon. For FB1 panels, the IO module, curtains, and door and PIR sensors, that index comes
 * from live state read through GlobalVariable.mSlaveHandle. getFb1Icon turns per-channel on/off
 * states into an index. The fields iconIndex and isRead carry what the switch chose to the common
 * drawing code at the end of convert.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.Fb1StateInfo;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveDoorSensorDes;
import com.gl.GlSlavePirSensorDes;

import java.util.List;

public class SylaRexSlaveAdapter
        extends CommonAdapter<GlSlaveBaseDes> {

    private Context context;
    /**
     * Set by cases whose rows show online/offline text. It is cleared after each use, so a later
     * case that leaves it alone, such as RESERVE, gets a blank status.
     */
    private boolean isRead;

    /**
     * Index into mIcon chosen by convert; starts at 0 and keeps the previous row's value when no
     * case sets it, e.g. for a null item or a type not in the switch.
     */
    private int iconIndex;

    private OnAddSlaveClickListener listener;

    /**
     * Positions match the ID comments. convert and getFb1Icon return positions in this table, so
     * inserting an entry shifts every later index used in this class.
     */
    Integer[] mIcon = {
            R.drawable.zhongji_online, /* ID: 0 */
            R.drawable.zhongji_offline, /* ID: 1 */
            R.drawable.qingjingmianban_online, /* ID: 2 */
            R.drawable.qingjingmianban_offline, /* ID: 3 */

            R.drawable.fb1_a_button_on, /* ID: 4 */
            R.drawable.fb1_ab_button_all_on, /* ID: 5 */
            R.drawable.fb1_abc_abc_on, /* ID: 6 */
            R.drawable.doorsencor_close, /* ID: 7 */

            R.drawable.doorsencor_open, /* ID: 8 */
            R.drawable.bodysencor_somebody, /* ID: 9 */
            R.drawable.bodysencor_nobody, /* ID: 10 */
            R.drawable.alertaplily_alerting, /* ID: 11 */

            R.drawable.alertaplily_none_alert, /* ID: 12 */
            R.drawable.scene_icon_plugbase, /* ID: 13 */
            R.drawable.io_1234, /* ID: 14 */
            R.drawable.security_icon_lock, /* ID: 15 */

            R.drawable.remote_control_checkup_icon, /* ID: 16 */
            R.drawable.security_icon_other, /* ID: 17 */
            R.drawable.fb1_a_button_off, /* ID: 18 */
            R.drawable.fb1_ab_button_a_on, /* ID: 19 */

            R.drawable.fb1_ab_button_all_off, /* ID: 20 */
            R.drawable.fb1_ab_button_b_on, /* ID: 21 */
            R.drawable.fb1_abc_a_on, /* ID: 22 */
            R.drawable.fb1_abc_b_on, /* ID: 23 */

            R.drawable.fb1_abc_c_on, /* ID: 24 */
            R.drawable.fb1_abc_ab_on, /* ID: 25 */
            R.drawable.fb1_abc_bc_on, /* ID: 26 */
            R.drawable.fb1_abc_ac_on, /* ID: 27 */

            R.drawable.fb1_abc_all_off, /* ID: 28 */
            R.drawable.io_1, /* ID: 29 */
            R.drawable.io_2, /* ID: 30 */
            R.drawable.io_3, /* ID: 31 */

            R.drawable.io_4, /* ID: 32 */
            R.drawable.io_12, /* ID: 33 */
            R.drawable.io_13, /* ID: 34 */
            R.drawable.io_14, /* ID: 35 */

            R.drawable.io_23, /* ID: 36 */
            R.drawable.io_24, /* ID: 37 */
            R.drawable.io_34, /* ID: 38 */
            R.drawable.io_123, /* ID: 39 */

            R.drawable.io_124, /* ID: 40 */
            R.drawable.io_134, /* ID: 41 */
            R.drawable.io_234, /* ID: 42 */
            R.drawable.io_none, /* ID: 43 */

            R.drawable.motor_curtain_1, /* ID: 44 */
            R.drawable.motor_curtain_2, /* ID: 45 */
            R.drawable.motor_curtain_3, /* ID: 46 */
            R.drawable.motor_curtain_4, /* ID: 47 */

            R.drawable.motor_curtain_5, /* ID: 48 */
            R.drawable.motor_curtain_6, /* ID: 49 */
            R.drawable.motor_curtain_7, /* ID: 50 */
            R.drawable.motor_curtain_8, /* ID: 51 */

            R.drawable.motor_curtain_9, /* ID: 52 */
            R.drawable.motor_curtain_10, /* ID: 53 */

            R.drawable.wenkong, /* ID: 54 */

    };

    public SylaRexSlaveAdapter(Context context, List<GlSlaveBaseDes> mDatas, int mItemLayoutId) {
        // The row layout id comes from the caller; context is kept for strings and colours.
        super(context, mDatas, mItemLayoutId);
        this.context = context;
    }

    @Override
    public int getCount() {

        return super.getCount();
    }

    @Override
    public GlSlaveBaseDes getItem(int position) {

        return super.getItem(position);
    }

    public void setListener(OnAddSlaveClickListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void convert(ViewHolder helper, GlSlaveBaseDes item, int position) {

        if (item != null) {
            Log.e("SylaRexSlaveAdapter", " slaveTyoe:" + item.getSlaveType());
            switch (item.getSlaveType()) {
                case RESERVE:
                    context.getString(R.string.text_slave_dev_unknown);
                    // Unknown slaves get the generic security icon, 17, and leave isRead false, so
                    // their status text is blank.
                    iconIndex = 17;
                    break;

                case RELAY_BETTER:
                    context.getString(R.string.text_slave_dev_bettery);
                    // Battery relay: icon 0 when online, 1 when offline; the plain RELAY case
                    // below does the same.
                    if (item.getSlaveOnline()) {
                        iconIndex = 0;
                    } else {
                        iconIndex = 1;
                    }
                    isRead = true;
                    break;


                case FB1_1:
                case FB1_NEUTRAL_1:
                    context.getString(R.string.text_slave_dev_fb1_1);

                    // Each FB1 variant passes its channel count, and the neutral and plain
                    // variants of the same count share one branch.
                    iconIndex = getFb1Icon(1, item.getSlaveId());

                    isRead = true;
                    break;

                case FB1_2:
                case FB1_NEUTRAL_2:
                    context.getString(R.string.text_slave_dev_fb1_2);
                    iconIndex = getFb1Icon(2, item.getSlaveId());
                    isRead = true;
                    break;


                case FB1_3:
                case FB1_NEUTRAL_3:

                    context.getString(R.string.text_slave_dev_fb1_n3);

                    iconIndex = getFb1Icon(3, item.getSlaveId());

                    isRead = true;
                    break;

                case RELAY:
                    context.getString(R.string.text_slave_dev_normal);
                    if (item.getSlaveOnline()) {
                        iconIndex = 0;
                    } else {
                        iconIndex = 1;
                    }
                    isRead = true;
                    break;

                case IO_MODULA:
                    context.getString(R.string.text_four_io);

                    // The IO module reuses getFb1Icon with way 4, which reads four channel states.
                    iconIndex = getFb1Icon(4, item.getSlaveId());

                    isRead = true;
                    break;

                case CURTAIN:
                    context.getString(R.string.text_slave_curtain);
                    // The curtain state is taken from 100 and scaled to tenths: state 30 gives
                    // round(70 / 10f) = 7, so the index is 44 + 7 - 1 = 50, motor_curtain_7.
                    int opencent = Math.round((100 - GlobalVariable.mSlaveHandle.thinkerGetCurtainStateById(GlobalVariable.mDeviceHost
                            .getDevId(), item.getSlaveId())) / 10f);

                    // A negative result (state above 100), 0 or 1 all give the first curtain icon,
                    // 44; state 0 gives 10 and the last one, 53.
                    if (opencent < 0) {
                        iconIndex = 44;
                    } else {
                        switch (opencent) {
                            case 0:
                            case 1:
                                iconIndex = 44;
                                break;

                            default:
                                iconIndex = 44 + opencent - 1;
                                break;
                        }
                    }
                    isRead = true;
                    break;

                case DOOR_SENSOR:
                    context.getString(R.string.text_slave_dev_door_sensor);
                    // The door and PIR lookups key on GlobalVariable.mDeviceData.mDeviceId, while
                    // the curtain and FB1 lookups use GlobalVariable.mDeviceHost, so both globals
                    // must be set before binding.
                    GlSlaveDoorSensorDes doorL = GlobalVariable.mSlaveHandle.thinkerGetDoorSensorById(GlobalVariable.mDeviceData.mDeviceId,
                            item.mSlaveId);
                    // Open shows icon 8, closed shows icon 7.
                    if (doorL.mSlaveDoorSensorIsOpen) {
                        iconIndex = 8;
                    } else {
                        iconIndex = 7;
                    }
                    isRead = true;
                    break;
                case IR_SENSOR:
                    context.getString(R.string.text_slave_dev_ir_sensor);
                    GlSlavePirSensorDes irL = GlobalVariable.mSlaveHandle.thinkerGetPirSensorById(GlobalVariable.mDeviceData.mDeviceId,
                            item.mSlaveId);
                    // A detected person shows icon 9, none shows 10.
                    if (irL.getSlavePirDetectedPeople()) {
                        iconIndex = 9;
                    } else {
                        iconIndex = 10;
                    }
                    isRead = true;
                    break;
                case SECURITY_RC:
                    context.getString(R.string.text_security_remote);
                    iconIndex = 16;
                    // Security remotes and both macro key kinds set isRead false, so they show no
                    // online status.
                    isRead = false;
                    break;
                case MACRO_KEY_4:
                    context.getString(R.string.text_slave_dev_macro_key4);
                    // Both macro key kinds share the scene panel icon, 2.
                    iconIndex = 2;
                    isRead = false;
                    break;
                case MACRO_KEY_1:
                    iconIndex = 2;
                    context.getString(R.string.text_slave_dev_macro_key1);
                    isRead = false;
                    break;
                case SECURITY_SOUND:
                    context.getString(R.string.text_slave_dev_sound);
                    // The siren's icon follows its online flag: 11 when online, 12 when offline.
                    if (item.mSlaveOnline) {
                        iconIndex = 11;
                    } else {
                        iconIndex = 12;
                    }
                    isRead = true;
                    break;
                case AC_PANEL:
                    context.getString(R.string.text_tem_control);
                    // The temperature panel always shows icon 54, the last entry in mIcon.
                    iconIndex = 54;
                    isRead = true;
                    break;

                case DOORLOCK:
                    context.getString(R.string.text_door_lock);
                    iconIndex = 15;
                    isRead = true;
                    break;
            }
        }

        // Every row is first reset to gray status text, a black name and the online label, because
        // a recycled row may still carry red offline styling from an earlier item.
        helper.setText(R.id.text_status, "");
        helper.setBackground(R.id.imageView1, mIcon[iconIndex]);
        helper.setTextColor(R.id.text_status, context.getResources().getColor(R.color.ios7_gray));
        helper.setTextColor(R.id.text_ip_value, context.getResources().getColor(R.color.ios7_gray));
        helper.setTextColor(R.id.name, context.getResources().getColor(R.color.black));

        helper.setText(R.id.text_ip_value, context.getString(R.string.text_online));
        helper.setText(R.id.name, item.getSlaveName());
        // INVISIBLE hides the detail button but keeps its space in the layout.
        helper.getView(R.id.come_from).setVisibility(View.INVISIBLE);
        // Only rows whose case set isRead show a status; if such a slave is offline, its name and
        // texts turn red and the label reads offline.
        if (isRead) {
            if (!item.getSlaveOnline()) {
                helper.setTextColor(R.id.text_status, context.getResources().getColor(R.color.ios7_red));
                helper.setTextColor(R.id.text_ip_value, context.getResources().getColor(R.color.ios7_red));
                helper.setTextColor(R.id.name, context.getResources().getColor(R.color.ios7_red));

                helper.setText(R.id.text_ip_value, context.getResources().getString(R.string.text_offline));
            }
            isRead = false;
        }
        else {
            // Rows without a status get an empty line instead of the online label.
            helper.setText(R.id.text_ip_value, "");
        }
    }

    /**
     * 通过 thinkerGetFb1ById 获取 FB1 的按键状态，返回对应 icon 在 mIcon 中的下标
     * */
    private int getFb1Icon(int way, byte id) {
        int iconIndex = 0;

        // Looks up the FB1 by the current host's id and the slave id; every way, including 4 for
        // the IO module, reads this same Fb1StateInfo.
        Fb1StateInfo fb1Info = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(GlobalVariable.mDeviceHost.getDevId(), id).getSlaveFb1Info();

        switch (way) {
            case 1:
                // One channel: 0 gives the off icon, 18; any other value gives the on icon, 4.
                iconIndex = (fb1Info.getOneState() == 0 ? 18 : 4);
                break;
            case 2:
                // Two channels as (one, two): (1,1) gives 5, (0,0) gives 20, (1,0) gives 19, and
                // anything else gives 21, e.g. (0,1).
                iconIndex = (fb1Info.getOneState() == 1 && fb1Info.getTwoState() == 1) ? 5 :
                        (fb1Info.getOneState() == 0 && fb1Info.getTwoState() == 0) ? 20 :
                                (fb1Info.getOneState() == 1 && fb1Info.getTwoState() == 0) ? 19 : 21;
                break;
            case 3:
                // Three channels: each 0/1 combination with at least one channel on has its own
                // icon, e.g. (0,1,1) gives 26. All off, or any state other than 0 or 1, falls to
                // 28.
                iconIndex = (fb1Info.getOneState() == 1 && fb1Info.getTwoState() == 1 && fb1Info.getThreeState() == 1) ? 6 :
                        (fb1Info.getOneState() == 1 && fb1Info.getTwoState() == 1 && fb1Info.getThreeState() == 0) ? 25 :
                                (fb1Info.getOneState() == 1 && fb1Info.getTwoState() == 0 && fb1Info.getThreeState() == 1) ? 27 :
                                        (fb1Info.getOneState() == 0 && fb1Info.getTwoState() == 1 && fb1Info.getThreeState() == 1) ? 26 :
                                                (fb1Info.getOneState() == 1 && fb1Info.getTwoState() == 0 && fb1Info.getThreeState() == 0) ? 22 :
                                                        (fb1Info.getOneState() == 0 && fb1Info.getTwoState() == 1 && fb1Info.getThreeState() == 0) ? 23 :
                                                                (fb1Info.getOneState() == 0 && fb1Info.getTwoState() == 0 && fb1Info.getThreeState() == 1) ? 24 : 28;
                break;
            case 4:
            // Any way value other than 1, 2 or 3 is treated as four channels.
            default:
                // Four channels: e.g. (1,0,0,1) gives 35, io_14, and all on gives 14. All off, or
                // any value other than 0 or 1, falls to 43, io_none.
                iconIndex = (fb1Info.getOneState() == 1 && fb1Info.getTwoState() == 1 && fb1Info.getThreeState() == 1 && fb1Info.getFourState() == 1) ? 14 :
                        (fb1Info.getOneState() == 1 && fb1Info.getTwoState() == 0 && fb1Info.getThreeState() == 0 && fb1Info.getFourState() == 0) ? 29 :
                                (fb1Info.getOneState() == 0 && fb1Info.getTwoState() == 1 && fb1Info.getThreeState() == 0 && fb1Info.getFourState() == 0) ? 30 :
                                        (fb1Info.getOneState() == 0 && fb1Info.getTwoState() == 0 && fb1Info.getThreeState() == 1 && fb1Info.getFourState() == 0) ? 31 :
                                                (fb1Info.getOneState() == 0 && fb1Info.getTwoState() == 0 && fb1Info.getThreeState() == 0 && fb1Info.getFourState() == 1) ? 32 :
                                                        (fb1Info.getOneState() == 1 && fb1Info.getTwoState() == 1 && fb1Info.getThreeState() == 0 && fb1Info.getFourState() == 0) ? 33 :
                                                                (fb1Info.getOneState() == 1 && fb1Info.getTwoState() == 0 && fb1Info.getThreeState() == 1 && fb1Info.getFourState() == 0) ? 34 :
                                                                        (fb1Info.getOneState() == 1 && fb1Info.getTwoState() == 0 && fb1Info.getThreeState() == 0 && fb1Info.getFourState() == 1) ? 35 :
                                                                                (fb1Info.getOneState() == 0 && fb1Info.getTwoState() == 1 && fb1Info.getThreeState() == 1 && fb1Info.getFourState() == 0) ? 36 :
                                                                                        (fb1Info.getOneState() == 0 && fb1Info.getTwoState() == 1 && fb1Info.getThreeState() == 0 && fb1Info.getFourState() == 1) ? 37 :
                                                                                                (fb1Info.getOneState() == 0 && fb1Info.getTwoState() == 0 && fb1Info.getThreeState() == 1 && fb1Info.getFourState() == 1) ? 38 :
                                                                                                        (fb1Info.getOneState() == 1 && fb1Info.getTwoState() == 1 && fb1Info.getThreeState() == 1 && fb1Info.getFourState() == 0) ? 39 :
                                                                                                                (fb1Info.getOneState() == 1 && fb1Info.getTwoState() == 1 && fb1Info.getThreeState() == 0 && fb1Info.getFourState() == 1) ? 40 :
                                                                                                                        (fb1Info.getOneState() == 1 && fb1Info.getTwoState() == 0 && fb1Info.getThreeState() == 1 && fb1Info.getFourState() == 1) ? 41 :
                                                                                                                                (fb1Info.getOneState() == 0 && fb1Info.getTwoState() == 1 && fb1Info.getThreeState() == 1 && fb1Info.getFourState() == 1) ? 42 : 43;
                break;
        }
        return iconIndex;
    }

    /**
     * Callback with a single no-argument method; setListener stores it in listener.
     */
    public interface OnAddSlaveClickListener {
        void addSlave();
    }

}
