/*
 * Shows a pull-to-refresh, paged list of either recharge records (msgType 1) or expense records
 * (msgType 2), fetched through GetMobilePayRecodeUtil. onCreateView binds the XListView to an
 * adapter over the shared datas list and starts the first fetch. onRefresh resets page to 1 and
 * fetches again, and onLoadMore fetches with the current page. Each fetch starts 500 ms later on
 * the handler. Its callback stops both list indicators, parses the "messages" array into records,
 * clears datas only for page 1, and advances page only when records arrived.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.RechargAndExpensesRecordData;
import com.sylarex.thinkernewview.util.GetMobilePayRecodeUtil;
import com.sylarex.thinkernewview.views.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class RechargeAndExpensesRecordFragment extends Fragment implements XListView.IXListViewListener {
	private XListView msg_xlist;
	private int msgType;
	private View view;
	private ViewBar viewbar;
	private Handler handler = new Handler();
	/**
	 * One-based page number sent with the next request; onRefresh resets it and each non-empty
	 * response increments it.
	 */
	private int page = 1;
	/**
	 * The adapter is built over this same list object, so the callback fills it in place and then
	 * calls notifyDataSetChanged.
	 */
	private List<RechargAndExpensesRecordData> datas = new ArrayList<RechargAndExpensesRecordData>();
	private GLSecurityAdapter adapter;
	private ViewPager viewPager;

	public RechargeAndExpensesRecordFragment() {

	}

	/**
	 * msgType and viewPager are set only here; the empty constructor leaves msgType at 0, which
	 * matches neither branch below or in the parser.
	 */
	public RechargeAndExpensesRecordFragment(ViewPager viewPager, int msgType) {
		this.msgType = msgType;
		this.viewPager = viewPager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.recharg_expense_fragment_layout, null);
		viewbar = (ViewBar) view.findViewById(R.id.viewbar);
		msg_xlist = (XListView) view.findViewById(R.id.msg_xlist);
		adapter = new GLSecurityAdapter(getActivity(), datas);
		msg_xlist.setAdapter(adapter);
		msg_xlist.setPullRefreshEnable(true);
		// Load-more stays off until a response brings at least one record.
		msg_xlist.setPullLoadEnable(false);
		msg_xlist.setXListViewListener(RechargeAndExpensesRecordFragment.this);
		// msgType picks the bar title and the id passed to setTimeid: 1 gives 3, 2 gives 4.
		if (msgType == 1) {
			viewbar.settilteText(R.string.text_recharge_history);
			msg_xlist.setTimeid(3);
		}
		if (msgType == 2) {
			viewbar.settilteText(R.string.text_expense_record);
			msg_xlist.setTimeid(4);
		}
		viewbar.setLeftClick(new ViewBar.LeftListener() {

			@Override
			public void leftClick() {
				viewPager.setCurrentItem(0);
			}
		});

		getPushMsg();
		return view;
	}

	class GLSecurityAdapter extends CommonAdapter<RechargAndExpensesRecordData> {

		public GLSecurityAdapter(Context context,
				List<RechargAndExpensesRecordData> mDatas) {
			super(context, mDatas, R.layout.recharge_expenses_record_item);
		}

		@Override
		public void convert(ViewHolder helper, RechargAndExpensesRecordData item, int position) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Times are stored in seconds, and 1000L keeps the multiplication in long, e.g.
			// 1500000000 becomes 1500000000000 ms.
			Date d1 = new Date(item.getTime()*1000L);
			helper.setText(R.id.record_time,format.format(d1));
			// Recharge rows show the amount with a yen sign and the payment name (charge type 1
			// maps to one string, any other value to the other); expense rows show only the name,
			// which the parser fills from "phone".
			if (msgType == 1) {
				helper.setText(R.id.record_money, "\u00a5"+item.getMoney());
				if (item.getPayType() == 1) {
					helper.setText(R.id.record_type, getResources().getString(R.string.text_pay_alipay));

				} else {
					helper.setText(R.id.record_type, getResources().getString(R.string.text_pay_wechat));
				}
			}else{
				helper.setText(R.id.record_type,item.getName());
			}
		}
	}

	private void getPushMsg() {

		// The request is built with the page value as it is right now, so page must be set before
		// this call.
		final GetMobilePayRecodeUtil getMobilePayRecodeUtil = new GetMobilePayRecodeUtil(msgType + "", page,
				new GetMobilePayRecodeUtil.GetMobilePayRecodeResult() {

					@Override
					public void getMobilePayRecodeCallback(String result) {
						Log.e("PushHistryFragment", " result:" + result);
						onLoad();
						// A "Fail" result skips parsing but still reaches the empty-list check
						// below.
						if (!result.equals("Fail")) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String messageString = jsonObject.getString("messages");
								JSONArray arry = new JSONArray(messageString);
								if (arry.length() > 0) {
									// Page 1 replaces the list; later pages append to it.
									if (page == 1) {
										datas.clear();
									}
									for (int i = 0; i < arry.length(); i++) {
										RechargAndExpensesRecordData data = new RechargAndExpensesRecordData();
										JSONObject json = arry.getJSONObject(i);
										if (msgType == 1) {
											data.setTime(json.getLong("paytime"));
											// Integer division drops the remainder: 1999 gives
											// "19".
											data.setMoney(json.getInt("money") / 100 + "");
											data.setPayType(json.getInt("charge_type"));
										} else if (msgType == 2) {
											data.setTime(json.getLong("rstart_time"));
											data.setConsume("0.1");
											data.setName(json.getString("phone"));
										}
										datas.add(data);
									}
									if (!msg_xlist.getPullLoadEnable()) {
										msg_xlist.setPullLoadEnable(true);
									}
									adapter.notifyDataSetChanged();
									// An empty array leaves page unchanged, so the next load-more
									// asks for the same page again.
									page++;
								}
							} catch (Resources.NotFoundException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// With nothing to show, load-more is switched off again.
						if (datas.size() == 0) {
							msg_xlist.setPullLoadEnable(false);
						}
					}
				});
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getMobilePayRecodeUtil.execute("");
			}
		}, 500);
	}

	@Override
	public void onRefresh() {
		page = 1;
		getPushMsg();
	}

	@Override
	public void onLoadMore() {
		getPushMsg();
	}

	/**
	 * Stops both indicators, since the same callback serves refresh and load-more.
	 */
	private void onLoad() {
		msg_xlist.stopLoadMore();
		msg_xlist.stopRefresh();
	}
}
