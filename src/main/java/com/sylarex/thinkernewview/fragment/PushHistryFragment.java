/*
 * Shows a pull-to-refresh, paged history of messages loaded by GetPushMsgUtil into an XListView.
 * The msgType given to the constructor picks the request types: 1 uses 2 and then 3, and 2 uses 5
 * and then 6. Each response is parsed from its "messages" JSON array, replaces the list when page
 * is 1 and is appended otherwise, then page is incremented. After the first non-empty response,
 * one extra request of the second type is sent. Tapping a row that has a URL opens a confirm
 * dialog that starts a VIEW intent for it.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.HistoryData;
import com.sylarex.thinkernewview.util.GetPushMsgUtil;
import com.sylarex.thinkernewview.views.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
*notification msg manager  类
*/

@SuppressLint("ValidFragment")
public class PushHistryFragment extends Fragment implements XListView.IXListViewListener {

	private View view;
	private XListView msg_xlist;
	private List<HistoryData> datas = new ArrayList<HistoryData>();
	private GLSecurityAdapter adapter;
	/**
	 * 0 means no request type matches, so creation, refresh and load-more send no request.
	 */
	private int msgType = 0;
	private TextView text_no_history;
	private Handler handler = new Handler();
	/**
	 * Next page number to request. It is reset to 1 by onRefresh, and a page-1 response clears the
	 * list before adding.
	 */
	private int page = 1;
	/**
	 * Makes the follow-up request of the second type happen only once per fragment instance.
	 * Refreshes do not repeat it.
	 */
	private boolean isfirst = true;
	private CustomAlertDialog dialog;
	private CustomAlertDialog.Builder customBuilder;

	/**
	 * Needed for recreation by the framework; an instance made this way keeps msgType 0.
	 */
	public PushHistryFragment() {
		
	}
	
	public PushHistryFragment(int msgType) {
		this.msgType = msgType;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.push_hisory_fragment_layout, null);
		msg_xlist = (XListView) view.findViewById(R.id.msg_xlist);
		text_no_history = (TextView) view.findViewById(R.id.text_no_history);
		adapter = new GLSecurityAdapter(getActivity(), datas);
		View footVIew = LayoutInflater.from(getContext()).inflate(
				R.layout.match_result_tip_layout, null);
		TextView tip = (TextView) footVIew.findViewById(R.id.text_tip);
		tip.setTextSize(15.0f);
		tip.setTextColor(getResources().getColor(R.color.ios7_gray));
		tip.setBackgroundColor(getResources().getColor(R.color.white));
		tip.setText(R.string.text_history_save_server);
		msg_xlist.addHeaderView(footVIew);
		msg_xlist.setAdapter(adapter);
		msg_xlist.setPullRefreshEnable(true);
		// Load-more stays off until a response adds at least one message.
		msg_xlist.setPullLoadEnable(false);
		msg_xlist.setXListViewListener(this);
		
		SimpleHUD.showLoadingMessage(getActivity(),
                getString(R.string.tv_loading), true);
		// msgType 1 starts a fetch when the view is created using request type 2, and msgType 2 using request type 5.
		if(msgType==1 )
		{
			text_no_history.setText(getResources().getString(R.string.text_no_push_msg));
			msg_xlist.setTimeid(1);
			getPushMsg(2);
		}
		else if(msgType==2)
		{
			getPushMsg(5);
		}
		msg_xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Rows whose URL is empty ignore taps.
				if (!datas.get(position - 1).getUrl().equals("")) {
					showSysMsg(datas.get(position - 1)
							.getMag(), datas.get(position - 1)
							.getUrl());
				}
			}
		});
		return view;
	}

	 /**是系统推送消息还是系统消息**/
    private void getPushMsg(final int type) {
    	final GetPushMsgUtil pushmagutil = new GetPushMsgUtil(new GetPushMsgUtil.HistoryHttpResult() {
			@Override
			public void getPushCallback(String result) {
				Log.e("PushHistryFragment", " result:" + result);
				SimpleHUD.dismiss();
				onLoad();
				// "Fail" skips parsing. Other text that is not valid JSON throws JSONException,
				// which is only printed.
				if (!result.equals("Fail")) {
					try {
						JSONObject json2 = new JSONObject(result);
						String info = json2.getString("messages");
						JSONArray arry = new JSONArray(info);
						// An empty array leaves both the list and page unchanged.
						if (arry.length() > 0) {
							if(page==1)
							{
								datas.clear();
							}
							for (int i = 0; i < arry.length(); i++) {
								HistoryData data = new HistoryData();
								JSONObject json = arry.getJSONObject(i);
								data.setId(json.getString("id"));
								data.setMag(json.getString("msg"));
								data.setTime(json.getString("time"));
								data.setIsread("1");
								data.setType(json.getString("type"));
								data.setUrl(json.getString("url"));
								// Only type 5 records carry a "priority" field that is read.
								if(type==5)
								{
									data.setPrioroty(json.getString("priority"));
								}
								datas.add(data);
							}
							if(!msg_xlist.getPullLoadEnable())
							{
								msg_xlist.setPullLoadEnable(true);
							}
							adapter.notifyDataSetChanged();
							// Incremented before the follow-up call, so that call asks for page 2.
							// For example, getPushMsg(2) sends page 1, its non-empty result sets
							// page to 2, and then getPushMsg(3) is sent with page 2.
							page++;
							if(isfirst)
							{
								isfirst=false;
								if(msgType==1)
								{
									getPushMsg(3);
								}
								if(msgType==2)
								{
									getPushMsg(6);
								}
							}
						}
					} catch (Resources.NotFoundException e1) {
						e1.printStackTrace();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				// With no data at all, load-more is switched off again.
				if(datas.size()==0)
				{
					msg_xlist.setPullLoadEnable(false);
				}
			}
		});
    	// Page and type are fixed when the request is built. The request itself runs 500 ms later
    	// on the main thread's handler.
    	pushmagutil.setpage(page);
    	pushmagutil.settype(type);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pushmagutil.execute("");
			}
		}, 500);
	}
    
    @Override
	public void onRefresh() {
    	// Resetting page makes the next response replace the list instead of appending to it.
    	page=1;
		if(msgType==1)
		{
			getPushMsg(2);
		}
		if(msgType==2)
		{
			getPushMsg(5);
		}
	}

	@Override
	public void onLoadMore() {
		if(msgType==1)
		{
			getPushMsg(2);
		}
		if(msgType==2)
		{
			getPushMsg(5);
		}
	}
	
	/**
	 * Called on every response, success or failure, so both pull indicators stop.
	 */
	private void onLoad() {
		msg_xlist.stopLoadMore();
		msg_xlist.stopRefresh();
	}

    private void showSysMsg(String msg,final String url)
   	{
   		customBuilder = new CustomAlertDialog.Builder(getActivity());
        customBuilder.setTitle(getResources().getString(R.string.text_sure_open_url)).setMessage(msg);
        customBuilder.setPositiveButton(getResources().getString(R.string.text_goto), new android.content.DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int id)
            {
            	Intent intent = new Intent();       
            	intent.setAction("android.intent.action.VIEW");    
            	Uri content_url = Uri.parse(url);   
            	intent.setData(content_url);  
            	// Names the browser component explicitly, and falls back to any handler if that
            	// activity is not installed.
            	intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
            	if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            		intent.setComponent(null);
            	}
            	getActivity().startActivity(intent);
                dialog.dismiss();
            }
        });
        customBuilder.setNegativeButton(getResources().getString(R.string.text_cancel), new android.content.DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        	}
        });
        dialog =  customBuilder.create(DialogType.Common);
        dialog.show();
   	}
    
	class GLSecurityAdapter extends CommonAdapter<HistoryData> {

		public GLSecurityAdapter(Context context, List<HistoryData> mDatas) {
			super(context, mDatas, R.layout.history_mag_item);
		}

		@Override
		public void convert(ViewHolder helper, HistoryData item, int position) {
		
			// Expects time text laid out like "yyyy-MM-dd HH:mm:ss". Characters 0–9 become the
			// date and 11–18 the clock; text shorter than 19 characters throws.
			helper.setText(R.id.text_msg_year, item.getTime().substring(0, 10));
			helper.setText(R.id.text_msg_time, item.getTime().substring(11, 19));
			helper.setText(R.id.mas_content, item.getMag());
			ImageView img=helper.getView(R.id.img_url_show);
			// A link icon is shown only for messages with a non-empty URL, the same rule the item
			// click uses.
			if(!item.getUrl().equals(""))
			{
				img.setVisibility(View.VISIBLE);
			}
			else
			{
				img.setVisibility(View.GONE);
			}
		}
	}

}
