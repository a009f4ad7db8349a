/*
 * Lets the user pick a top-up amount of 100, 50 or 20 and a payment route, runs either a WeChat
 * payment or an Alipay payment, and hands the outcome to an AlarmExpensesResultFrg before
 * switching the pager to item 4. The WeChat route asks WeChatPayUtil for server-built parameters
 * and sends a PayReq through the IWXAPI; the result arrives later as a "weChatPayOk" broadcast.
 * The Alipay route builds order parameters and has PayUtils fetch a signature. It then calls
 * PayTask.payV2 on a background thread and posts the result map to mHandler. rechargeValue and
 * rechargeType are shared by the click handler and both result paths, so the result view shows the
 * selection current when the result arrives.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sylarex.thinkernewview.Activity.UserProtocoAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.alipay.OrderInfoUtil2_0;
import com.sylarex.thinkernewview.alipay.PayResult;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.PayUtils;
import com.sylarex.thinkernewview.util.WeChatPayUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 防护补充界面
 */
@SuppressLint("ValidFragment")
public class AlarmExpensesFrg extends Fragment implements View.OnClickListener {

    /**
     * Alipay app id and partner id, passed to OrderInfoUtil2_0.buildOrderParamMap each time an
     * Alipay order is built in onClick.
     */
    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    public static final String PID = "YOUR_ALIPAY_PID";

    private View view;
    private ViewPager viewPager;
    private CheckBox proCheckBox;
    private ImageView value100, value50, value20, type1, type2;
    private Button payBtn;
    /**
     * rechargeValue is always 100, 50 or 20 and is sent to the payment helpers as a decimal
     * string; rechargeType 1 takes the WeChat path, and any other value takes the Alipay path.
     */
    private int rechargeValue, rechargeType;//充值金额和支付方式
    private AlarmExpensesResultFrg alarmExpensesResultFrg;

    /**
     * Leaves viewPager and alarmExpensesResultFrg null; only the two-argument constructor supplies
     * them to the back arrow, the broadcast receiver and mHandler.
     */
    public AlarmExpensesFrg() {

    }

    public AlarmExpensesFrg(ViewPager viewPager, AlarmExpensesResultFrg alarmExpensesResultFrg) {
        this.viewPager = viewPager;
        this.alarmExpensesResultFrg = alarmExpensesResultFrg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not resolved
        // against the container.
        view = inflater.inflate(R.layout.alarm_expenses_frg_layout, null);

        value100 = (ImageView) view.findViewById(R.id.choose_100);
        value50 = (ImageView) view.findViewById(R.id.choose_50);
        value20 = (ImageView) view.findViewById(R.id.choose_20);

        type2 = (ImageView) view.findViewById(R.id.payment_type_2);
        type1 = (ImageView) view.findViewById(R.id.payment_type_1);

        payBtn = (Button) view.findViewById(R.id.btn_pay);
        proCheckBox = (CheckBox) view.findViewById(R.id.alarm_protocol_checkBox);

        view.findViewById(R.id.rl_choose_100).setOnClickListener(this);
        view.findViewById(R.id.rl_choose_50).setOnClickListener(this);
        view.findViewById(R.id.rl_choose_20).setOnClickListener(this);
        view.findViewById(R.id.rl_payment_type_1).setOnClickListener(this);
        view.findViewById(R.id.rl_payment_type_2).setOnClickListener(this);
        view.findViewById(R.id.alarm_protocol_rl).setOnClickListener(this);

        payBtn.setOnClickListener(this);

        // The protocol checkbox only toggles whether the pay button accepts clicks; the button
        // stays in the view either way.
        proCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                payBtn.setClickable(isChecked);
            }
        });
        // Called after the listener is attached, so a change from unchecked to checked also runs
        // the listener and makes the pay button clickable.
        proCheckBox.setChecked(true);

        ((ViewBar) view.findViewById(R.id.viewbar)).setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                viewPager.setCurrentItem(0);
            }
        });

        //初始化微信支付
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");

        // Registered here and unregistered in onDestroy; the receiver reports WeChat results that
        // arrive after sendReq has returned.
        IntentFilter filter = new IntentFilter();
        filter.addAction("weChatPayOk");
        getActivity().registerReceiver(broadcastReceiver, filter);

        // Defaults to WeChat and 100 before any click; the onClick guards compare against these
        // values.
        rechargeType = 1;
        rechargeValue = 100;

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_100:
                // The guard skips work when the chosen amount is tapped again; each amount branch
                // shows only its own check image and hides the other two.
                if (rechargeValue != 100) {
                    rechargeValue = 100;
                    value100.setVisibility(View.VISIBLE);
                    value50.setVisibility(View.GONE);
                    value20.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_choose_50:
                if (rechargeValue != 50) {
                    rechargeValue = 50;
                    value100.setVisibility(View.GONE);
                    value50.setVisibility(View.VISIBLE);
                    value20.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_choose_20:
                if (rechargeValue != 20) {
                    rechargeValue = 20;
                    value100.setVisibility(View.GONE);
                    value50.setVisibility(View.GONE);
                    value20.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_payment_type_1:
                if (rechargeType != 1) {
                    rechargeType = 1;
                    type2.setVisibility(View.GONE);
                    type1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_payment_type_2:
                if (rechargeType != 2) {
                    rechargeType = 2;
                    type2.setVisibility(View.VISIBLE);
                    type1.setVisibility(View.GONE);
                }
                break;
            // The route comes from rechargeType: 1 fetches WeChat parameters, and anything else
            // builds an Alipay order. Both helpers report back through the inner callback classes.
            case R.id.btn_pay://调起支付
                if (rechargeType == 1) {
                    Toast.makeText(getActivity(), "获取订单中...", Toast.LENGTH_SHORT).show();
                    // The amount goes out as a string, for example 50 becomes "50"; the server
                    // response comes back to WeChatPayParamsCallBack.getParamsCallback.
                    WeChatPayUtil weChatPayUtil = new WeChatPayUtil(getActivity(), rechargeValue + "", new WeChatPayParamsCallBack());
                    weChatPayUtil.execute("");
                } else {
                    String body = "pay_test";

                    // This local body is the order description and hides the field of the same
                    // name, which later holds the signature data.
                    Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID, true, PID, body, rechargeValue + "");
                    // Kept in a field because pay() reads it only after PayUtils returns the
                    // signature, so it must be set before payUtils.execute runs.
                    orderParam = OrderInfoUtil2_0.buildOrderParam(params);
                    String uncodeOrderParam = OrderInfoUtil2_0.getUncodePamra(params);
                    Log.e("AlarmExpensesFrg", " uncodeOrderParam:" + uncodeOrderParam);

                    // PayUtils receives the unencoded parameter string, and its answer comes back
                    // to AlipayResultFeekBack.getIpCallback.
                    PayUtils payUtils = new PayUtils(getActivity(), uncodeOrderParam, new AlipayResultFeekBack());
                    payUtils.execute("");
                }
                break;
            case R.id.alarm_protocol_rl:
                // Opens the protocol screen in user-protocol mode with its agree button hidden.
                Intent intent = new Intent(GlobalVariable.context, UserProtocoAty.class);
                intent.putExtra("userprotoco", true);
                intent.putExtra("showAgreeBtn", false);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreateView and needs the fragment to still
        // have an activity.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /***********************************
     * 微信支付  start
     *****************************/
    private IWXAPI api;
    /**
     * Holds the "data" value from the signing response, which pay() appends as the URL-encoded
     * sign parameter.
     */
    private String body;
    /**
     * The encoded order string built in onClick, joined with the signature inside pay().
     */
    private String orderParam;

    /**********************
     * 查询后台服务器返回微信支付的参数 返回JSON 格式的数据
     */
    class WeChatPayParamsCallBack implements WeChatPayUtil.WeChatParamsHttpResult {
        @Override
        public void getParamsCallback(byte[] result) {
            // A null or empty response shows the server-error toast and does not parse anything.
            if (result != null && result.length > 0) {
                // Decoded with the platform default charset before JSON parsing.
                String content = new String(result);
                Log.e("get server pay params:", content);
                try {
                    JSONObject json = new JSONObject(content);
                    // A "retcode" key marks an error reply and "retmsg" is shown. If "retmsg" or
                    // any payment field is missing, a JSONException is thrown, which is only
                    // printed, so no toast appears.
                    if (null != json && !json.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data"; // optional
                        Toast.makeText(getActivity(), "正常调起支付", Toast.LENGTH_SHORT).show();
                        // sendReq only hands the request to WeChat; success or failure comes back
                        // through the "weChatPayOk" broadcast, not here.
                        api.sendReq(req);
                    } else {
                        Toast.makeText(getActivity(), "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), "服务器请求错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("weChatPayOk")) {
                // A missing extra yields -1, and only 0 counts as success; for example, a
                // resultCode of -2 fills the failure view and still switches to item 4.
                int resultCode = intent.getIntExtra("resultCode", -1);
                if (resultCode == 0) {
                    alarmExpensesResultFrg.setResultView(true, rechargeValue, rechargeType);
                    viewPager.setCurrentItem(4);
                } else {
                    alarmExpensesResultFrg.setResultView(false, rechargeValue, rechargeType);
                    viewPager.setCurrentItem(4);
                }
            }
        }
    };
    /******************************
     * 微信支付  end
     **************************/

    /**************************
     * 支付宝支付  start
     ******************************/
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there and can update views after payV2 returns on the worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map that pay() posts with SDK_PAY_FLAG.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.e("payDemo", " resultInfo:" + resultInfo);
                    // Only the status string "9000" takes the success branch; TextUtils.equals
                    // returns false for a null status, which therefore counts as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The balance call happens only on Alipay success, before the result view
                        // is filled.
                        GlobalVariable.mUserHandle.voiceAlarmBalance(true, 50, (byte)1);
                        alarmExpensesResultFrg.setResultView(true, rechargeValue, rechargeType);
                        viewPager.setCurrentItem(4);
                    } else {
                        alarmExpensesResultFrg.setResultView(false, rechargeValue, rechargeType);
                        viewPager.setCurrentItem(4);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void pay(final String sign) {
        // Joins the stored order with the signature, for example "a=1&b=2" and "sign=xyz" give
        // "a=1&b=2&sign=xyz".
        final String orderInfo = orderParam + "&" + sign;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment finishes, so it runs on a new thread started for
                // each payment and reports through mHandler.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                // what is set to SDK_PAY_FLAG so that handleMessage routes it to the result
                // branch.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    class AlipayResultFeekBack implements PayUtils.HistorySysHttpResult {
        @Override
        public void getIpCallback(String result) {
            Log.e("AlarmExpensesFrg", " resultuncodeOrderParam:" + result);
            // A reply equal to the text_get_share_fail string is ignored silently; any other reply
            // is parsed as JSON, and parse errors are only printed.
            if (!result.equals(getResources().getString(R.string.text_get_share_fail))) {
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    body = obj.getString("data");
                    // URL-encodes the signature with UTF-8 so it survives in the query string; for
                    // example "ab+c=" becomes "sign=ab%2Bc%3D".
                    final String encodedSign = "sign=" + URLEncoder.encode(body, "UTF-8");
                    pay(encodedSign);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
/**************************
 * 支付宝支付  end
 ******************************/

}
