/*
 * Lists one row per TopGetTimeZoneTypeEnum constant, showing a name from the timezone string
 * array, its GMT offset from Time() and the current time in that offset, and sends the picked
 * offset to the current device. A tapped row stores its offset string in the time field and opens
 * a confirm dialog. Confirming parses that string into half-hour steps, encodes it as one byte and
 * calls deviceServerTimezone, then shows a loading HUD with a five-second timeout. The registered
 * broadcast receiver ends the wait on the device's reply and closes the screen.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.TopGetTimeZoneTypeEnum;
import com.sylarex.thinkernewview.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * List position, enum ordinal and timezoneName index all line up, so R.array.timezone must have at
 * least as many entries as TopGetTimeZoneTypeEnum has constants.
 */
public class LocationDevTimeZoneAty extends Activity {

    private ListView mListView;
    /**
     * Offset string of the last tapped row, such as "+5:30". It is written in onItemClick and read
     * later by OnPositiveClick.
     */
    private String time;
    private ViewBar topbar;
    private SimpleDateFormat sdf;
    /**
     * Adapter data: one formatted "HH:mm:ss" clock string per enum constant, in enum order.
     */
    private List<String> mtime = new ArrayList<>();
    private String[] timezoneName;
    /**
     * Adapter over mtime; it is created before the list is filled, so notifyDataSetChanged is
     * called once filling ends.
     */
    private ZimeZone zimeZone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When the app was not started normally, or the activity is being recreated from saved
        // state, the screen is not built: the app's launch intent is started in a new task and
        // this process is killed.
        if (!GlobalVariable.isNormalStart || savedInstanceState != null) {
            Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.choose_time);
            // The receiver is registered only on the normal path, and onDestroy unregisters it.
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("onDeviceServerTimezoneResponse");
            registerReceiver(mBroadcastReceiver, mFilter);
            initView();
        }
    }


    public void initView() {
        topbar = (ViewBar) findViewById(R.id.viewbar);
        topbar.setrightImgIsvisible(true);
        mListView = (ListView) findViewById(R.id.listView);
        timezoneName = getResources().getStringArray(R.array.timezone);
        zimeZone = new ZimeZone(this, mtime);
        mListView.setAdapter(zimeZone);
        // values()[i].ordinal() equals i, so each pass handles constant i. For "+5:30" the zone id
        // becomes "GMT+5:30", and the current instant is formatted in that offset.
        for (int i = 0; i < TopGetTimeZoneTypeEnum.values().length; i++) {
            String offset = Time(TopGetTimeZoneTypeEnum.values()[i].ordinal());
            Date d = new Date();
            sdf = new SimpleDateFormat("HH:mm:ss");
            String GMT = "GMT";
            String GMTADD = GMT + offset;
            sdf.setTimeZone(TimeZone.getTimeZone(GMTADD));
            mtime.add(sdf.format(d));
        }
        Log.e("LocationDevTimeZoneAty", " size:" + mtime.size());
        // Needed because the rows were added to mtime after the adapter was set.
        zimeZone.notifyDataSetChanged();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position is used directly as the enum ordinal, and timezoneName[i]
                // is the label shown in the dialog message.
                time = Time(TopGetTimeZoneTypeEnum.values()[i].ordinal());
                CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(LocationDevTimeZoneAty.this);
                customBuilder
                        .setTitle(R.string.text_tip)
                        .setMessage(getString(R.string.text_whether_change_zone) + timezoneName[i]);
                customBuilder.setPositiveButton(R.string.text_confirm, new OnPositiveClick());
                customBuilder.setNegativeButton(R.string.cancle,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                CustomAlertDialog dialog = customBuilder.create(DialogType.Common);
                dialog.show();
            }
        });

    }

    /**
     * Parses the stored offset string and sends it as a byte counting half hours from -12:00, so
     * -12:00 maps to 0, +0:00 to 24 and +14:00 to 52.
     */
    private class OnPositiveClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // The first character is the sign; Time() returns strings that start with "+" or "-".
            String symbol = time.substring(0, 1);
            float chooseTime = 0;
            String hour;
            String min;
            int endTime = 0;
            // Length 5 means a one-digit hour ("-9:00" gives hour "9", min "00"). Length 6 means a
            // two-digit hour ("+10:30" gives hour "10", min "30").
            if (time.length() == 5) {
                hour = time.substring(1, 2);
                min = time.substring(3, 5);
            } else {
                hour = time.substring(1, 3);
                min = time.substring(4, 6);
            }
            endTime = Integer.valueOf(hour);
            byte minute = Integer.valueOf(min).byteValue();
            // Only a minute value of 30 adds a half hour, with the sign applied. "-3:30" would
            // give -3.5, and "+4:30" gives 4.5; any other minute value is dropped.
            if (symbol.equals("-")) {
                endTime *= -1;
                if (minute == 30) {
                    chooseTime = endTime - (float) 0.5;
                } else {
                    chooseTime = endTime;
                }
            } else {
                if (minute == 30) {
                    chooseTime = endTime + (float) 0.5;
                } else {
                    chooseTime = endTime;
                }
            }
            // Worked values: "-9:00" gives 2*(-9)+24 = 6, "+10:30" gives 2*10.5+24 = 45, and
            // "+5:30" gives 2*5.5+24 = 35.
            int Time = (int) (2 * chooseTime + 24);
            // The byte argument 1 is passed as given; the encoded offset goes as the last argument
            // for the current host device.
            GlobalVariable.mDeviceHandle.deviceServerTimezone(GlobalVariable.mDeviceHost.getDevId(), (byte) 1, (byte) Time);
            SimpleHUD.showLoadingMessage(LocationDevTimeZoneAty.this, getString(R.string.text_requesting), false);
            // If no reply broadcast arrives within 5 seconds, the runnable swaps the loading HUD
            // for a timeout message. The screen stays open.
            handler.postDelayed(runnable, 5000);
        }
    }

    /**
     * Shared by OnPositiveClick, which schedules the runnable, and the receiver, which cancels it.
     */
    public Handler handler = new Handler();
    public Runnable runnable = new Runnable() {
        public void run() {
            SimpleHUD.showInfoMessage(LocationDevTimeZoneAty.this, getString(R.string.text_request_time_out),false);
        }
    };
    /**
     * Receives the device's timezone reply. It clears the HUD, cancels the pending timeout so the
     * timeout message cannot follow a success, shows a success toast and closes the screen.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onDeviceServerTimezoneResponse")) {
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_setting_success);
                LocationDevTimeZoneAty.this.finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Maps an enum ordinal to a signed offset string with one or two hour digits, a colon and two
     * minute digits. Several constants share one offset. OnPositiveClick tells the one- and
     * two-digit forms apart by string length.
     */
    String Time(int location) {
        String time = null;
        switch (TopGetTimeZoneTypeEnum.values()[location]) {
            case IDLW:
                time = "-12:00";
                break;
            case NT:
                time = "-11:00";
                break;
            case CAT:
                time = "-10:00";
                break;
            case AHST:
                time = "-10:00";
                break;
            case YST:
                time = "-9:00";
                break;
            case HDT:
                time = "-9:00";
                break;
            case YDT:
                time = "-8:00";
                break;
            case PST:
                time = "-8:00";
                break;
            case PDT:
                time = "-7:00";
                break;
            case MST:
                time = "-7:00";
                break;
            case MDT:
                time = "-6:00";
                break;
            case CST:
                time = "-6:00";
                break;
            case CDT:
                time = "-5:00";
                break;
            case EST:
                time = "-5:00";
                break;
            case ACT:
                time = "-5:00";
                break;
            case EDT:
                time = "-4:00";
                break;
            case ACST:
                time = "-4:00";
                break;
            case AST:
                time = "-4:00";
                break;
            case NFT:
                time = "-3:00";
                break;
            case BRT:
                time = "-3:00";
                break;
            case ADT:
                time = "-3:00";
                break;
            case NDT:
                time = "-2:00";
                break;
            case BRST:
                time = "-2:00";
                break;
            case FNT:
                time = "-2:00";
                break;
            case FNST:
                time = "-1:00";
                break;
            case WAT:
                time = "-1:00";
                break;
            case WET:
                time = "+0:00";
                break;
            case GMT:
                time = "+0:00";
                break;
            case UST:
                time = "+0:00";
                break;
            case BST:
                time = "+1:00";
                break;
            case CET:
                time = "+1:00";
                break;
            case MET:
                time = "+1:00";
                break;
            case MEWT:
                time = "+1:00";
                break;
            case SWT:
                time = "+1:00";
                break;
            case FST:
                time = "+1:00";
                break;
            case WETDST:
                time = "+1:00";
                break;
            case MEZ:
                time = "+1:00";
                break;
            case NOR:
                time = "+1:00";
                break;
            case DNT:
                time = "+1:00";
                break;
            case MEST:
                time = "+2:00";
                break;
            case METDST:
                time = "+2:00";
                break;
            case EET:
                time = "+2:00";
                break;
            case IST:
                time = "+2:00";
                break;
            case SST:
                time = "+2:00";
                break;
            case CETDST:
                time = "+2:00";
                break;
            case FWT:
                time = "+2:00";
                break;
            case EETDST:
                time = "+3:00";
                break;
            case IT:
                time = "+3:30";
                break;
            case BT:
                time = "+3:00";
                break;
            case SCT:
                time = "+4:00";
                break;
            case RET:
                time = "+4:00";
                break;
            case MUT:
                time = "+4:00";
                break;
            case AFT:
                time = "+4:30";
                break;
            case TFT:
                time = "+5:00";
                break;
            case MVT:
                time = "+5:00";
                break;
            case IOT:
                time = "+5:00";
                break;
            case IST2:
                time = "+5:30";
                break;
            case ALMT:
                time = "+6:00";
                break;
            case MMT:
                time = "+6:30";
                break;
            case CXT:
                time = "+7:00";
                break;
            case ALMST:
                time = "+7:00";
                break;
            case JT:
                time = "+7:30";
                break;
            case CCT:
                time = "+8:00";
                break;
            case WST:
                time = "+8:00";
                break;
            case AWST:
                time = "+8:00";
                break;
            case MT:
                time = "+8:30";
                break;
            case AWSST:
                time = "+9:00";
                break;
            case JST:
                time = "+9:00";
                break;
            case KST:
                time = "+9:00";
                break;
            case SAST:
                time = "+9:30";
                break;
            case CAST:
                time = "+9:30";
                break;
            case GST:
                time = "+10:00";
                break;
            case LIGT:
                time = "+10:00";
                break;
            case EAST:
                time = "+10:00";
                break;
            case SADT:
                time = "+10:30";
                break;
            case CADT:
                time = "+10:30";
                break;
            case ACSST:
                time = "+10:30";
                break;
            case AESST:
                time = "+11:00";
                break;
            case NZT:
                time = "+12:00";
                break;
            case NZST:
                time = "+12:00";
                break;
            case IDLE:
                time = "+12:00";
                break;
            case NZDT:
                time = "+13:00";
                break;
            case KLT:
                time = "+14:00";
                break;

            default:
                time = "0:00";
                break;
        }
        return time;
    }

    /**
     * Row adapter for choose_time_item. Each row's name and "GMT" label come from the row
     * position, not from the item string.
     */
    class ZimeZone extends CommonAdapter<String> {
        public ZimeZone(Context context, List<String> mDatas) {
            super(context, mDatas, R.layout.choose_time_item);
        }

        @Override
        public void convert(ViewHolder helper, String item, int position) {
            helper.setText(R.id.name, timezoneName[position]);
            // For position 22, for example, this shows "GMT" followed by the offset Time(22)
            // returns.
            helper.setText(R.id.gmt, "GMT" + Time(TopGetTimeZoneTypeEnum.values()[position].ordinal()));
        }
    }
}
