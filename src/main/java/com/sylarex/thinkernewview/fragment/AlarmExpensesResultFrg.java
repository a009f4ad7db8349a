/*
 * Shows the outcome of a top-up. AlarmExpensesFrg calls setResultView to choose the success or
 * failure icon, the message and a WeChat or Alipay icon, then moves its pager to this page. The
 * pay button and the bar's back arrow both call GlobalVariable.mUserHandle.voiceAlarmBalance with
 * the same arguments and return the pager to item 0.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;

/**
 * Description : 补缴结果提示
 */
@SuppressLint("ValidFragment")
public class AlarmExpensesResultFrg extends Fragment {

    private View view;

    private ViewPager viewPager;
    private ViewBar viewBar;
    private TextView resultText;
    private ImageView resultIcon, payTypeIcon;

    public AlarmExpensesResultFrg() {

    }

    /**
     * The pager used by both buttons to return to item 0; the empty constructor leaves it null.
     */
    public AlarmExpensesResultFrg(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.alarm_expenses_result_frg_layout, null);

        resultIcon = (ImageView) view.findViewById(R.id.icon_ecpenses_result);
        payTypeIcon = (ImageView) view.findViewById(R.id.pay_type_icon);
        resultText = (TextView) view.findViewById(R.id.text_pay_result);

        viewBar = (ViewBar) view.findViewById(R.id.viewbar);

        view.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalVariable.mUserHandle.voiceAlarmBalance(true, 50, (byte)1);
                viewPager.setCurrentItem(0);
            }
        });

        viewBar.setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                GlobalVariable.mUserHandle.voiceAlarmBalance(true, 50, (byte)1);
                viewPager.setCurrentItem(0);
            }
        });
        return view;
    }

    /**
     * Needs onCreateView to have run, because it writes to resultIcon, resultText and payTypeIcon.
     * For example, (true, 50, 2) shows the success icon, the success text followed by " ¥50" and
     * the Alipay icon.
     */
    public void setResultView(boolean isSuccess, int money, int pyaType) {
        if (isSuccess) {
            resultIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.succ_to_pay_icon));
            resultText.setText(getResources().getString(R.string.text_expenses_success) + " ¥" + money);
            // pyaType 1 selects the WeChat icon, and any other value selects the Alipay icon,
            // matching the route choice in AlarmExpensesFrg.
            if (pyaType == 1) {
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.wechatpay_icon));
            } else {
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alipay_icon));
            }
        } else {
            resultIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.failed_to_pay_icon));
            // The failure message carries no amount, and the payment icon switches to its _dis
            // variant.
            resultText.setText(R.string.text_expenses_fail);
            if (pyaType == 1) {
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.wechatpay_icon_dis));
            } else {
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alipay_icon_dis));
            }
        }
    }
}
