/*
 * Lets a user share data with another account and act on shares in a list. One second after start,
 * a background task fetches the list as a JSON array; each element's "user" field goes into users,
 * which backs the list adapter. Sharing checks that the typed account is a phone number or email,
 * asks for confirmation, then runs an upload task for it. Tapping a listed user offers either
 * receiving that user's data through a download task or deleting the share. A finished restore
 * writes preferences and restarts the app. When GlobalVariable.isNormalStart is false, the
 * activity relaunches the app and kills the process instead.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinernewview.router.data.GlobalFuns;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DelShareDataUtilAsyn;
import com.sylarex.thinkernewview.util.DownloadUtilsAsync;
import com.sylarex.thinkernewview.util.GetShareListUtilAsyn;
import com.sylarex.thinkernewview.util.OnRemoteBackupAsyncTaskFinish;
import com.sylarex.thinkernewview.util.OnRemoteRestoreAsyncTaskFinish;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.util.UploadUtilsAsync;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both task-finish callbacks, but only the restore callback does anything.
 */
public class DataShareActivity extends Activity implements View.OnClickListener, OnRemoteBackupAsyncTaskFinish, OnRemoteRestoreAsyncTaskFinish {
    private Button click_share;
    private boolean needUpdata = false;
    private DataShareAdapter adapter;
    private EditText ed_share_num;
    private TextView text_no_share_show;
    private ListView share_list;
    private ViewBar viewbar_share;
    private SharedPreferences settings;
    private Handler handler = new Handler();
    private CustomAlertDialog dialog;
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Rows shown by the list; this list is handed to DataShareAdapter's constructor, and adds or
     * removes here are followed by notifyDataSetChanged or a visibility switch.
     */
    private ArrayList<String> users = new ArrayList<String>();
    /**
     * Static flag set true on every onCreate, including the restart branch; nothing in this class
     * sets it back to false.
     */
    public static Boolean mainIsOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mainIsOpen = true;
        if (!GlobalVariable.isNormalStart) {
            // 程序重启
            Intent i = getPackageManager().getLaunchIntentForPackage(
                    getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(i);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.data_share_aty);
            // The same "SylaRexXML" file is written in onRemoteRestoreAsyncTaskFinish.
            settings = this.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
            initview();
            initdata();
        }
    }

    /**
     * Shows a loading HUD, builds the list-fetch task, and starts it one second later through the
     * activity's handler.
     */
    private void initdata() {
        SimpleHUD.showLoadingMessage(this, getResources().getString(R.string.tv_loading), true);
        final GetShareListUtilAsyn getsharelist = new GetShareListUtilAsyn(DataShareActivity.this, new GetShareListUtilAsyn.HttpResult() {
            @Override
            public void httpresultCallback(String result) {
                SimpleHUD.dismiss();
                // Three outcomes: the backup-fail string or an empty array "[]" shows the
                // empty-list text; anything else is parsed. For example,
                // [{"user":"a"},{"user":"b"}] appends "a" and "b" and then shows the list.
                if (result.equals(getResources().getString(R.string.text_remote_backup_fail))) {
                    text_no_share_show.setVisibility(View.VISIBLE);
                    share_list.setVisibility(View.GONE);
                } else if (result.equals("[]")) {
                    text_no_share_show.setVisibility(View.VISIBLE);
                    share_list.setVisibility(View.GONE);
                } else {
                    try {
                        JSONArray sharesize = new JSONArray(result);
                        for (int i = 0; i < sharesize.length(); i++) {
                            JSONObject json = sharesize.getJSONObject(i);
                            users.add(json.getString("user"));
                        }
                        text_no_share_show.setVisibility(View.GONE);
                        share_list.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // On a parse error, names added before the failing element stay in users,
                        // but the adapter is not notified and neither view's visibility changes.
                        e.printStackTrace();
                    }
                }
            }
        });
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getsharelist.execute("");
            }
        }, 1000);
    }

    private void initview() {
        share_list = (ListView) findViewById(R.id.share_list);
        text_no_share_show = (TextView) findViewById(R.id.text_no_share_show);
        ed_share_num = (EditText) findViewById(R.id.ed_share_num);
        click_share = (Button) findViewById(R.id.click_share);
        click_share.setOnClickListener(this);
        viewbar_share = (ViewBar) findViewById(R.id.viewbar_share);
        adapter = new DataShareAdapter(DataShareActivity.this);
        share_list.setAdapter(adapter);
        viewbar_share.setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                finish();
            }
        });
        // Acting on a share needs both a current username and a remote session; if either is null,
        // only the login tip is shown.
        share_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (GlobalVariable.mSmartService.mApi.getCurUsername() != null
                        && GlobalVariable.mUserHandle.userGetRemoteSession() != null) {
                    showdialog(position);
                } else {
                    showLoginTipDialog();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_share:
                // Trimmed so leading or trailing spaces do not make a valid account fail the
                // checks below.
                final String count = ed_share_num.getText().toString().trim();
                if (isMobileNO(count) || isEmail(count)) {
                    // This path checks hasLogin, while the list tap checks the username and remote
                    // session instead.
                    if (GlobalVariable.mSmartService.mApi.hasLogin()) {
                        GlobalFuns.showAlertDialog(this,
                                getResources().getString(R.string.text_hint_title),
                                getResources().getString(R.string.text_sure_share)
                                        + count,
                                getResources().getString(R.string.confirm),
                                getResources()
                                        .getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The upload task is built only after confirmation and
                                        // receives the target account typed by the user.
                                        UploadUtilsAsync uploadService = new UploadUtilsAsync(
                                                DataShareActivity.this, true, count);
                                        uploadService.execute("");
                                        dialog.cancel();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                    }
                                });
                    } else {
                        // 未登录提示
                        showLoginTipDialog();
                    }
                } else {
                    // 如果用户名不是邮箱和手机号，则提醒
                    ToastUtils.show(this, getResources()
                            .getString(R.string.text_no_phonemail_desc));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The positive button receives the data shared by users[position]; the negative button deletes
     * that share. position is the tapped row index at the time the dialog opened.
     */
    private void showdialog(final int position) {
        customBuilder = new CustomAlertDialog.Builder(DataShareActivity.this);
        customBuilder.setTitle(R.string.warm_prompt).setMessage(R.string.text_receiver_or_del);

        customBuilder.setCancelable(true);
        customBuilder.setPositiveButton(R.string.text_data_receiver,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        DownloadUtilsAsync downloadUtilsAsync = new DownloadUtilsAsync(
                                DataShareActivity.this, true, users.get(position));
                        // Registers this activity as the finish listener, which is how
                        // onRemoteRestoreAsyncTaskFinish gets called after the download.
                        downloadUtilsAsync.setOnBackupRestoreTaskFinishListener(DataShareActivity.this);
                        downloadUtilsAsync.execute("");
                        dialog.dismiss();
                    }
                });
        customBuilder.setNegativeButton(R.string.delete, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // The name is captured before the async delete so the callback removes it by
                // value, not by a position that may have shifted by then.
                final String user = users.get(position);
                DelShareDataUtilAsyn delShareDataUtilAsyn = new DelShareDataUtilAsyn(
                        DataShareActivity.this, users.get(position), new DelShareDataUtilAsyn.HttpResult() {
                    @Override
                    public void httpresultCallback(
                            String result) {
                        // Any result other than the delete-fail string counts as success.
                        if (!result
                                .equals(getResources()
                                        .getString(
                                                R.string.text_delete_secene_fail))) {
                            users.remove(user);
                            // Other screens listening for "updatasharelist" are told the list
                            // changed.
                            sendBroadcast(new Intent().setAction("updatasharelist"));
                            // When the last entry is gone, the empty-list text replaces the list;
                            // otherwise the adapter redraws.
                            if (users.size() == 0) {
                                text_no_share_show
                                        .setVisibility(View.VISIBLE);
                                share_list.setVisibility(View.GONE);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

                delShareDataUtilAsyn.execute("");
                dialog.dismiss();
            }
        });
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    /**
     * Accepts 11-digit numbers starting 13x, 15x (x not 4), 17x or 18x, followed by eight more
     * digits. For example, "13812345678" matches but "15412345678" does not.
     */
    private boolean isMobileNO(String mobiles) {
        // 电话格式验证
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$");
        switch (27) {
            case 34:
                p = Pattern.compile("^(92)+\\d{2,}$");
                break;
            default:
                break;
        }
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    private boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        java.util.regex.Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * The confirm button only closes the dialog; it does nothing else.
     */
    private void showLoginTipDialog() {
        // 未登录提示
        GlobalFuns.showAlertDialog(DataShareActivity.this,
                getResources().getString(R.string.text_hint_title),
                getResources().getString(R.string.text_login_no_session),
                getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
    }


    /**
     * Reuses the room-device row layout: every row gets the same icon, shows the user name, and
     * hides the R.id.linear part.
     */
    class DataShareAdapter extends CommonAdapter<String> {

        public DataShareAdapter(Context context) {
            super(context, users, R.layout.room_device_choose_item);
        }

        @Override
        public void convert(ViewHolder helper, String item, int position) {
            helper.setImageResource(R.id.icon, R.drawable.more_customer_icon_60);
            helper.setText(R.id.devName, item);
            helper.getView(R.id.linear).setVisibility(View.GONE);
        }

    }

    @Override
    public void onRemoteRestoreAsyncTaskFinish(int status) {
        SharedPreferences.Editor ed = settings.edit();
        ed.putBoolean("get_share", true);
        ed.putBoolean("adjustKey", true);
        // commit writes synchronously, so both flags are on disk before the process is killed one
        // second later.
        ed.commit();
        GlobalFuns.showAlertDialog(this, getResources().getString(R.string.text_hint_title),
                getResources().getString(R.string.text_restore_success), getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The restart is posted on the main-thread queue, so it still runs one
                        // second after finish() closes this screen.
                        DataShareActivity.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                DataShareActivity.this.startActivity(i);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        }, 1000);
                        DataShareActivity.this.finish();
                        dialog.cancel();
                    }
                });
    }

    @Override
    public void onRemoteBackupAsyncTaskFinish(int status) {
    }

}
