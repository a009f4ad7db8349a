/*
 * Lets the user pick the device's language from a list and sends the choice to the device.
 * onCreate registers a receiver and builds the list, then loads the languages through
 * GetLanguageTypeUtil. Its callback asks the device for its current timezone settings, and the
 * onDevTimezoneAction broadcast marks the device's current language as chosen. Tapping an entry
 * opens a confirmation dialog; its positive button sends a language-set request, shows a loading
 * HUD and arms a 3-second timeout. The onDevTimezoneActionSet broadcast cancels that timeout and
 * closes the screen, while onDestroy unregisters the receiver and drops any pending timeout.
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
import android.widget.CheckBox;
import android.widget.ListView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.LanguageType;
import com.sylarex.thinkernewview.util.GetLanguageTypeUtil;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;

import java.util.ArrayList;

public class LanguageSetAty extends Activity {

    private ListView listView;
    private DataShareAdapter dataShareAdapter;
    /**
     * Set by the GetLanguageTypeResult callback, which replaces the list object rather than
     * refilling it; item clicks look up entries here by list position.
     */
    private ArrayList<LanguageType> mylanguageTypes = new ArrayList<>();
    /**
     * Holds the most recent request sent to the device, either the initial read of its settings or
     * the language change confirmed in the dialog.
     */
    private TimezoneActionInfo actInfo;

    private ViewBar viewBar;
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialog;

    /**
     * Handles the device's replies to the two requests; it is registered in initView and
     * unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("LanguageSetAty", " action:" + action);
            // Reply to a language change: the timeout is cancelled first so its message cannot
            // appear afterwards, then the loading HUD is removed and the activity ends.
            if (action.equals("onDevTimezoneActionSet")) {
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();
                finish();
            } else if (action.equals("onDevTimezoneAction")) {
                // Marks only the first entry whose code equals the device's current language; a
                // device reporting 2 checks the entry whose getCrop() is 2, and the loop stops
                // there.
                for (LanguageType languageType : mylanguageTypes) {
                    if (GlobalVariable.deviceData.timezoneActionInfo.getLanguage() == languageType.getCrop()) {
                        languageType.setIsChoose(true);
                        break;
                    }
                }
                // The callback assigned a new list object to mylanguageTypes after the adapter was
                // built, so that list is handed to the adapter before redrawing.
                dataShareAdapter.setmDatas(mylanguageTypes);
                dataShareAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_room_device_choose);

        initView();
        // Loading runs after initView, so the receiver is already registered when the device
        // answers the follow-up read.
        getLanguage();
    }

    private void getLanguage() {
        GetLanguageTypeUtil languageTypeUtil = new GetLanguageTypeUtil(new GetLanguageTypeResult());
        languageTypeUtil.execute();
    }

    private void initView() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("onDevTimezoneActionSet");
        mFilter.addAction("onDevTimezoneAction");
        registerReceiver(broadcastReceiver, mFilter);

        viewBar = (ViewBar) findViewById(R.id.viewbar);
        viewBar.settilteText(getResources().getString(R.string.text_language_setting));

        listView = (ListView) findViewById(R.id.room_device_choose_frg_listview);
        dataShareAdapter = new DataShareAdapter(this);
        listView.setAdapter(dataShareAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LanguageType languageType = mylanguageTypes.get(position);
                String tip = getResources().getString(R.string.text_click_change_language)
                        + languageType.getLanguage() + "?";
                // Nothing is sent until the user confirms; the entry's code travels along as crop.
                showdialog(tip, languageType.getCrop());
            }
        });
    }


    private void showdialog(String tip, short crop) {
        customBuilder = new CustomAlertDialog.Builder(LanguageSetAty.this);
        customBuilder
                .setTitle(R.string.warm_prompt)
                .setMessage(tip);
        customBuilder.setPositiveButton(R.string.action_settings,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The short code is narrowed to a byte for the set request, so only codes
                        // from -128 to 127 reach the device unchanged.
                        actInfo = new TimezoneActionInfo(GlobalVariable.mDeviceHost.getDevId(), TimezoneAction.TIMEZONE_ACTION_LANG_SET, (short) 0, (byte) crop);
                        GlobalVariable.mDeviceHandle.devTimezoneAction(actInfo);
                        SimpleHUD.showLoadingMessage(LanguageSetAty.this, getResources().getString(R.string.text_requesting), true);
                        // Unless an onDevTimezoneActionSet broadcast cancels it within 3000 ms,
                        // runnable shows a timeout message.
                        handler.postDelayed(runnable, 3000);
                        dialog.dismiss();
                    }
                });

        customBuilder.setNegativeButton(R.string.dlgDeleteSnapshotNo,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }


    Handler handler = new Handler();
    /**
     * Only reports the timeout; it neither closes the screen nor resends the request.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            SimpleHUD.showInfoMessage(LanguageSetAty.this, LanguageSetAty.this.getResources().getString(R.string.text_request_time_out), false);
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        // Drops a pending timeout so it does not run after the activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }


    class GetLanguageTypeResult implements GetLanguageTypeUtil.LanguageTypeHttpResult {

        @Override
        public void getLanguageTypeCallback(ArrayList<LanguageType> languageTypes) {
            // On a null list nothing is stored and no device read is sent, so the list stays
            // empty.
            if (languageTypes != null) {
                mylanguageTypes = languageTypes;
                // Asks the device for its current settings; the answer arrives as the
                // onDevTimezoneAction broadcast.
                actInfo = new TimezoneActionInfo(GlobalVariable.mDeviceHost.getDevId(), TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
                GlobalVariable.mDeviceHandle.devTimezoneAction(actInfo);
            }
        }
    }

    class DataShareAdapter extends CommonAdapter<LanguageType> {


        public DataShareAdapter(Context context) {
            super(context, mylanguageTypes, R.layout.comm_listview_item_tv);
        }

        /**
         * Each row shows the language name and a checkbox that gets the select icon only for the
         * chosen entry; the icon area is hidden.
         */
        @Override
        public void convert(ViewHolder helper, LanguageType item, int position) {
            helper.getView(R.id.btn).setVisibility(View.VISIBLE);
            helper.getView(R.id.icon_rl).setVisibility(View.GONE);
            helper.setText(R.id.name, item.getLanguageName());

            CheckBox checkBox = helper.getView(R.id.btn);
            if (item.isChoose()) {
                checkBox.setBackgroundResource(R.drawable.scene_icon_select);
            } else {
                checkBox.setBackgroundDrawable(null);
            }

        }

    }


}
