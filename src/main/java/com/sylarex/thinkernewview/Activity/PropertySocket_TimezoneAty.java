/*
 * Lists the socket's selectable time zones, each row showing the current time at that zone's GMT
 * offset, and sends the chosen one to the device. onCreate fills the shared mtime list once, hands
 * it to the ZimeZone adapter and starts a 500 ms handler loop that refills the same list and
 * redraws it. A row tap parses the offset string from Time, turns it into a device zone code and
 * calls devTimezoneAction. The device's reply arrives as the onDevTimezoneActionSet broadcast,
 * which shows a toast, returns result code 84 and closes the screen.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.TopGetSocketTimeZoneTypeEnum;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class PropertySocket_TimezoneAty extends Activity {

    /**
     * Rebuilt for every zone on each pass, because each formatter is bound to a single time zone
     * through setTimeZone.
     */
    private SimpleDateFormat sdf;
    ListView mListView;
    /**
     * Holds one formatted clock string per enum value, in enum order. The adapter is given this
     * list, and the refresh loop clears and refills it in place, so the field must keep pointing
     * at the same List object.
     */
    List<String> mtime = new ArrayList<>();
    /**
     * Display names from R.array.socket_timezone. convert indexes this array by row position, so
     * it needs at least as many entries as the enum has values, in the same order.
     */
    String[] timezoneName;
    /**
     * Created while the Activity is being constructed, so posted runnables run on the main thread,
     * where the list views may be touched.
     */
    Handler handler = new Handler();
    /**
     * Guards the receiver, which acts only after onCreate has run and set this to true.
     */
    private boolean isTimezoneAty = false;

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the timezone-set reply is handled, matching the single action added to the
            // filter in onCreate.
            if (intent.getAction().equals("onDevTimezoneActionSet")) {
                if (isTimezoneAty) {
                    ToastUtils.show(PropertySocket_TimezoneAty.this, R.string.text_setting_success);
                    // Result code 84 tells the calling screen that the zone was set. It is set
                    // before finish so that it is delivered.
                    PropertySocket_TimezoneAty.this.setResult(84);
                    finish();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Removing the runnable stops the 500 ms loop so
        // it cannot touch the list after the activity is destroyed.
        unregisterReceiver(broadcastReceiver);
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_time);
        isTimezoneAty = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDevTimezoneActionSet");
        registerReceiver(broadcastReceiver, filter);


        mListView = (ListView) findViewById(R.id.listView);

        timezoneName = getResources().getStringArray(R.array.socket_timezone);
        // Builds the first snapshot. For each zone, Time gives an offset such as "+9:00", which
        // becomes the ID "GMT+9:00" that TimeZone.getTimeZone accepts as a custom zone, and the
        // current instant is formatted in that zone.
        for (int i = 0; i < TopGetSocketTimeZoneTypeEnum.values().length; i++) {
            String time = Time(TopGetSocketTimeZoneTypeEnum.values()[i].ordinal());
            Date date = new Date();
            sdf = new SimpleDateFormat("HH:mm:ss ");
            String timezone = "GMT" + time;
            sdf.setTimeZone(TimeZone.getTimeZone(timezone));
            mtime.add(sdf.format(date));
        }

        zimeZone = new ZimeZone(this, mtime);
        mListView.setAdapter(zimeZone);
        // Schedules the first refresh after 500 ms. After that, the runnable reposts itself.
        handler.postDelayed(runnable, 500);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private TimezoneActionInfo actInfo;

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Row position equals the enum ordinal, so this recovers the offset string of the
                // tapped row.
                String time = Time(TopGetSocketTimeZoneTypeEnum.values()[position].ordinal());
                String ss = time.substring(0, 1);
                short timezone;
                String sh;
                String sm;
                int min;
                // Offsets with one hour digit are five characters long ("+9:00" gives hours "9"
                // and minutes "00"). Two-digit ones are six characters ("-11:00" gives "11" and
                // "00").
                if (time.length() == 5) {
                    sh = time.substring(1, 2);
                    sm = time.substring(3, 5);
                } else {
                    sh = time.substring(1, 3);
                    sm = time.substring(4, 6);
                }
                int h = Integer.valueOf(sh).intValue();
                Integer m = Integer.valueOf(sm);
                byte mm = m.byteValue();
                min = mm;


                // The device code is 11 plus the signed hour: "+8:00" gives 19, "-5:00" gives 6
                // and "+0:00" gives 11. The listed offsets, -11 to +12, therefore map to 0 through
                // 23.
                if (ss.equals("+")) {
                    timezone = (short) (h + 11);//转为设备时区编码
                } else {
                    timezone = (short) (11 - h);
                }
                // Sends a set request for the current host's device. The screen closes only when
                // the onDevTimezoneActionSet broadcast arrives, not here.
                actInfo = new TimezoneActionInfo((byte) GlobalVariable.mDeviceHost.getDevId(), TimezoneAction.TIMEZONE_ACTION_SET, timezone, (short) 0);
                GlobalVariable.mDeviceHandle.devTimezoneAction(actInfo);

            }
        });


    }

    /**
     * Maps an enum ordinal to its GMT offset, written as a sign, one or two hour digits, a colon
     * and two minute digits. Several zones share an offset. The click handler depends on this
     * exact shape to cut out the hours.
     */
    String Time(int i) {
        String time;
        switch (TopGetSocketTimeZoneTypeEnum.values()[i]) {
            case IDLE:
                time = "+12:00";
                break;
            case NZST:
                time = "+12:00";
                break;
            case NZT:
                time = "+12:00";
                break;
            case AESST:
                time = "+11:00";
                break;
            case EAST:
                time = "+10:00";
                break;
            case GST:
                time = "+10:00";
                break;
            case LIGT:
                time = "+10:00";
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
            case AWST:
                time = "+8:00";
                break;
            case CCT:
                time = "+8:00";
                break;
            case WST:
                time = "+8:00";
                break;
            case ALMST:
                time = "+7:00";
                break;
            case CXT:
                time = "+7:00";
                break;
            case ALMT:
                time = "+6:00";
                break;
            case IOT:
                time = "+5:00";
                break;
            case MVT:
                time = "+5:00";
                break;
            case TFT:
                time = "+5:00";
                break;
            case MUT:
                time = "+4:00";
                break;
            case RET:
                time = "+4:00";
                break;
            case SCT:
                time = "+4:00";
                break;
            case BT:
                time = "+3:00";
                break;
            case EETDST:
                time = "+3:00";
                break;
            case CETDST:
                time = "+2:00";
                break;
            case EET:
                time = "+2:00";
                break;
            case FWT:
                time = "+2:00";
                break;
            case IST:
                time = "+2:00";
                break;
            case MEST:
                time = "+2:00";
                break;
            case METDST:
                time = "+2:00";
                break;
            case SST:
                time = "+2:00";
                break;
            case BST:
                time = "+1:00";
                break;
            case CET:
                time = "+1:00";
                break;
            case DNT:
                time = "+1:00";
                break;
            case FST:
                time = "+1:00";
                break;
            case MET:
                time = "+1:00";
                break;
            case MEWT:
                time = "+1:00";
                break;
            case MEZ:
                time = "+1:00";
                break;
            case NOR:
                time = "+1:00";
                break;
            case SWT:
                time = "+1:00";
                break;
            case WETDST:
                time = "+1:00";
                break;
            case UST:
                time = "+0:00";
                break;
            case GMT:
                time = "+0:00";
                break;
            case WET:
                time = "+0:00";
                break;
            case WAT:
                time = "-1:00";
                break;
            case FNST:
                time = "-1:00";
                break;
            case FNT:
                time = "-2:00";
                break;
            case BRST:
                time = "-2:00";
                break;
            case ADT:
                time = "-3:00";
                break;
            case BRT:
                time = "-3:00";
                break;
            case AST:
                time = "-4:00";
                break;
            case ACST:
                time = "-4:00";
                break;
            case EDT:
                time = "-4:00";
                break;
            case ACT:
                time = "-5:00";
                break;
            case CDT:
                time = "-5:00";
                break;
            case EST:
                time = "-5:00";
                break;
            case CST:
                time = "-6:00";
                break;
            case MDT:
                time = "-6:00";
                break;
            case MST:
                time = "-7:00";
                break;
            case PDT:
                time = "-7:00";
                break;
            case PST:
                time = "-8:00";
                break;
            case YDT:
                time = "-8:00";
                break;
            case HDT:
                time = "-9:00";
                break;
            case YST:
                time = "-9:00";
                break;
            case AHST:
                time = "-10:00";
                break;
            case CAT:
                time = "-10:00";
                break;
            case NT:
                time = "-11:00";
                break;
            default:
                time = "0:00";
                break;
        }
        return time;
    }

    //列表刷新任务
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposting happens only inside this check, so the 500 ms loop continues only while
            // the list shows rows. Once a pass finds no child views, the loop stops.
            if (mListView.getChildCount() > 0) {
                // Clearing and refilling the same list and then calling notifyDataSetChanged keeps
                // the displayed clocks current without creating a new adapter.
                mtime.clear();
                 handler.postDelayed(this, 500);
                for (int i = 0; i < TopGetSocketTimeZoneTypeEnum.values().length; i++) {
                    String time = Time(TopGetSocketTimeZoneTypeEnum.values()[i].ordinal());
                    Date date = new Date();
                    sdf = new SimpleDateFormat("HH:mm:ss");
                    String timezone = "GMT" + time;
                    sdf.setTimeZone(TimeZone.getTimeZone(timezone));
                    mtime.add(sdf.format(date));
                }
                zimeZone.notifyDataSetChanged();
            }
        }
    };

    /**
     * Kept as a field so that the refresh runnable can notify it.
     */
    ZimeZone zimeZone;

    /**
     * Row adapter. The item is the formatted clock, while the name and GMT label are looked up by
     * position, so they line up only while mtime keeps enum order.
     */
    class ZimeZone extends CommonAdapter<String> {

        public ZimeZone(Context context, List<String> mDatas) {
            super(context, mDatas, R.layout.choose_time_item);
        }

        @Override
        public void convert(ViewHolder helper, String item, int position) {
            helper.setText(R.id.Time, item);
            helper.setText(R.id.name, timezoneName[position]);
            String time = Time(TopGetSocketTimeZoneTypeEnum.values()[position].ordinal());
            helper.setText(R.id.gmt, "GMT" + time);

        }
    }
}
