/*
 * Lets the user step through the models of one brand, send each model's test infrared code through
 * the host, and then save the chosen code. Before use, a caller sets the target with setTestAddr
 * and then calls chooseType after the view exists. chooseType picks the panel for the activity's
 * devType, splits the model list and sends the first model's code. The previous/next and
 * remote-key clicks reuse the model and format rows loaded last. The top bar's right button
 * submits the code and waits for a broadcast reply or a ten-second timeout.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.AddCideAirByOwnAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.sortlist.SortModel;
import com.sylarex.thinkernewview.tusi.ProgressTool;
import com.sylarex.thinkernewview.tusi.ProgressToolOption;
import com.sylarex.thinkernewview.util.FormatsTableData;
import com.sylarex.thinkernewview.util.GLUtilsFunc;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.IRLibDBManager;
import com.sylarex.thinkernewview.util.LibRcCodeUtil;
import com.sylarex.thinkernewview.util.ModelTableData;
import com.sylarex.thinkernewview.util.RCTemplate;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.RoomButtonTypeDefine;
import com.gl.ThinkerAirCodeInfo;

/**
 * 品牌型号的红外码测试
 *
 */
@SuppressLint("InflateParams")
public class CodeAirBrandsTestFragment extends Fragment implements
		View.OnClickListener {
	private AddCideAirByOwnAty mContext;
	private View view;
	private ViewBar topbar;
	private LinearLayout layout = null;
	private TextView tvTitle = null;
	private TextView btnPre = null;
	private TextView btnNext = null;
	private String[] modes;
	/**
	 * Address that test codes and the saved code are aimed at. It stays 0 until setTestAddr is
	 * called, and CodeAirControlDevFrg passes 0 when the local host is picked.
	 */
	private byte testAddr = 0;
	/**
	 * Position in modes of the model under test. onClick keeps it within 0..maxIndex, where
	 * maxIndex is modes.length - 1.
	 */
	public int index;
	public int maxIndex;
	/**
	 * Rows for the model now under test, replaced on every model change. getLibTestCodeAndSend and
	 * the right top-bar button read them, so they must match the title shown.
	 */
	private ModelTableData currentModelTableData = new ModelTableData();
	private FormatsTableData currentFormatsTableData = new FormatsTableData();
	private RelativeLayout rlDir;
	private String currentBrandName;
	private byte mID;
	private IRLibDBManager manager;
	private Handler mHandler = new Handler();
	/**
	 * Runs ten seconds after a save request unless the response broadcast removes it first, so the
	 * loading message does not stay open with no reply.
	 */
	Runnable timeOutRunnable = new Runnable() {
		@Override
		public void run() {
			SimpleHUD.dismiss();
			ToastUtils.show(mContext,R.string.text_net_out_time);
		}
	};
	private ProgressTool progressTool;
	
	/**
	 * Handles the host's reply to the save request posted from the right top-bar button.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("onThinkerAirCodeActResponse")) {
				SimpleHUD.dismiss();
				// Cancel the pending timeout so its toast does not follow a reply that has already
				// arrived.
				mHandler.removeCallbacks(timeOutRunnable);
				// A missing state extra counts as 1. State 0 keeps the screen open with a failure
				// toast, and 1 or 2 closes the activity. Any other value only clears the loading
				// message and the timeout.
				switch (intent.getByteExtra("state", (byte)1)) {
				case 0:
					ToastUtils.show(context,R.string.text_adding_extension_notok);
					break;
				case 1:
				case 2:
					mContext.finish();
					break;
				default:
					break;
				}
				
			}
			
			
		}
	};
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.test_code, null);
		// The cast requires this fragment to be hosted by AddCideAirByOwnAty, whose devType and
		// finish() are used throughout.
		mContext = (AddCideAirByOwnAty) getActivity();
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(GlobalVariable.backlistener);
		initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("onThinkerAirCodeActResponse");
		// Registered here and unregistered in onDestroy. The receiver dereferences mContext, which
		// is set just above.
		mContext.registerReceiver(mBroadcastReceiver,filter);
		// chooseType and the click handlers query this manager, so chooseType must not run before
		// onCreateView.
		manager = new IRLibDBManager(mContext);
		return view;
	}

	

	private void initView() {
		progressTool = new ProgressTool(mContext);
		ProgressToolOption progressToolOption = new ProgressToolOption();
		progressToolOption.longTimeout = 1600;
		progressToolOption.shortTimeout = 1000;
		progressToolOption.waittingTimeout = 0;
		progressToolOption.showImage = true;
		progressTool.setOption(progressToolOption);
		
		topbar = (ViewBar) view.findViewById(R.id.topbar);
		topbar.setLeftClick(new ViewBar.LeftListener() {

			@Override
			public void leftClick() {
				// The left button returns the pager to page 2.
				GlobalVariable.mRemoteViewPager.setCurrentItem(2);
			}
		});
		topbar.setRightClick(new ViewBar.RightListener() {

			@Override
			public void rightClick() {
				// If this key file is already stored for testAddr, nothing is sent and only a
				// toast is shown.
				if(GatherUtil.checkInnerCodeRepeat(currentModelTableData.m_keyfile,testAddr)){
					ToastUtils.show(mContext, R.string.text_has_added);
				}else{
					ThinkerAirCodeInfo info = null;
					String devname = "";
					// Only the device name and the last byte differ. devType 1 gives 1 and 2 gives
					// 2, while any other value falls to the third branch and gives 3.
					switch (mContext.devType) {
					case 1:
						devname = "空调";
						info = new ThinkerAirCodeInfo((byte)0, testAddr, (short)currentModelTableData.m_keyfile, devname, (byte)1);
						break;
					case 2:
						devname = "电视";
						info = new ThinkerAirCodeInfo((byte)0, testAddr, (short)currentModelTableData.m_keyfile, devname, (byte)2);
						break;
					default:
						devname = "机顶盒";
						info = new ThinkerAirCodeInfo((byte)0, testAddr, (short)currentModelTableData.m_keyfile, devname, (byte)3);
						break;
					}
					// Checked after info is built but before the request, so with no host no
					// loading message is shown and no timeout is scheduled.
					if (GlobalVariable.mDeviceHost == null) {
						ToastUtils.show(mContext, R.string.text_no_find_host);
						return;
					}
					GlobalVariable.mThinkerHandle.thinkerDbDevAct(GlobalVariable.mDeviceHost.getDevId(), info, (byte)1);
					// The loading message stays until either the broadcast reply or
					// timeOutRunnable dismisses it.
					SimpleHUD.showLoadingMessage(mContext, getString(R.string.text_requesting), false);
					// 判断是否超时10s
					mHandler.postDelayed(timeOutRunnable, 10 * 1000);
				}
			}
		});
	}

	/**
	 * Sets up the test panel for one brand. devType 1 uses the layout_ac panel, while 2 and 3
	 * share layout_tv_stb, with the AV/TV button shown only for 2.
	 */
	public void chooseType(SortModel sortModelElement) {
		rlDir = (RelativeLayout) view.findViewById(R.id.rl_dir_text);
		RelativeLayout btnAVTV = (RelativeLayout) view.findViewById(R.id.btn_avtv);
		switch (mContext.devType) {
		case 1:
			layout = (LinearLayout) view
					.findViewById(R.id.layout_ac);
			tvTitle = (TextView) view.findViewById(R.id.test_title);
			btnPre = (TextView) view.findViewById(R.id.btn_previous);
			btnNext = (TextView) view.findViewById(R.id.btn_next);
			layout.setVisibility(View.VISIBLE);
			break;
		case 2:
			layout = (LinearLayout) view
					.findViewById(R.id.layout_tv_stb);
			tvTitle = (TextView) view.findViewById(R.id.test_title1);
			btnPre = (TextView) view.findViewById(R.id.btn_previous1);
			btnNext = (TextView) view.findViewById(R.id.btn_next1);
			layout.setVisibility(View.VISIBLE);
			btnAVTV.setVisibility(View.VISIBLE);
			break;
		case 3:
			layout = (LinearLayout) view
					.findViewById(R.id.layout_tv_stb);
			tvTitle = (TextView) view.findViewById(R.id.test_title1);
			btnPre = (TextView) view.findViewById(R.id.btn_previous1);
			btnNext = (TextView) view.findViewById(R.id.btn_next1);
			layout.setVisibility(View.VISIBLE);
			btnAVTV.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// 电器的品牌
		currentBrandName = sortModelElement.getName();
		// 用逗号分割的电器型号
		String modeList = sortModelElement.getModeList();
		// Example: a list of "A,B,C" gives three models, index 0, maxIndex 2, and a title of the
		// brand name followed by 1/3.
		modes = modeList.split(",");
		if (modes.length > 0 ) {
			index = 0;
			maxIndex = modes.length - 1;
			// 设置title文字
			tvTitle.setText(currentBrandName
					+ String.format("%d/%d", index + 1, maxIndex + 1));
			// 获取设备类型型号
			String cc = modes[index];
			// 获取设备formatId
			currentModelTableData = manager.getFormatId(cc,
					mContext.devType);
			int formatId = currentModelTableData.m_format_id;
			// 获取format_string
			currentFormatsTableData = manager.getFormatString(formatId,
					mContext.devType);
			String formatStr = currentFormatsTableData.format_string;
			// 设置标题下标和说明文字
			tvTitle.setText(currentBrandName
					+ String.format("%d/%d", index + 1, maxIndex + 1));
			// 发送红外码
			sendTestIrCode(formatStr,testAddr);
			// Listeners are attached only inside this branch, so the buttons have no click
			// handling before chooseType runs.
			btnPre.setOnClickListener(CodeAirBrandsTestFragment.this);
			btnNext.setOnClickListener(CodeAirBrandsTestFragment.this);
			btnAVTV.setOnClickListener(CodeAirBrandsTestFragment.this);
			view.findViewById(R.id.button_test).setOnClickListener(this);
			view.findViewById(R.id.btn_sw).setOnClickListener(this);
			view.findViewById(R.id.btn_mute).setOnClickListener(this);
			view.findViewById(R.id.btn_up).setOnClickListener(this);
			view.findViewById(R.id.btn_down).setOnClickListener(this);
			view.findViewById(R.id.btn_left).setOnClickListener(this);
			view.findViewById(R.id.btn_right).setOnClickListener(this);
			view.findViewById(R.id.btn_ok).setOnClickListener(this);
		}
	}
	/**
	 * 发送红外码
	 */
	private void sendTestIrCode(String str, byte beAddr) {
		// Encodes the format string with a fixed 0 and the target address, then sends it through
		// mDeviceHost with the same 41 argument that sendIRLibCode uses. With no host, only a
		// toast is shown.
		byte[] codecData = GLUtilsFunc.sendTestIrCode(str, (short)0,beAddr);
		if (GlobalVariable.mDeviceHost == null) {
			ToastUtils.show(mContext,R.string.text_no_find_host);
		} else {
			// mID keeps the host id last used for sending.
			mID = (byte) GlobalVariable.mDeviceHost.getDevId();
			GlobalVariable.mThinkerHandle.thinkerSendButtonCode(mID, codecData, (byte)41);
		}
	}


	public void setTestAddr(byte testAddr) {
		this.testAddr = testAddr;
	}


	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView.
		mContext.unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Loads the model at position in, replacing both current rows, then sets the title to in+1 of
	 * maxIndex+1 and sends that model's test code. in must be a valid index into modes.
	 */
	private void getIrTestCodeAndSend(int in) {
		// 获取型号
		String cc = modes[in];
		// 获取设备formatId
		currentModelTableData = new ModelTableData();
		currentModelTableData = manager.getFormatId(cc, mContext.devType);
		int formatId = currentModelTableData.m_format_id;
		// 获取format_string
		currentFormatsTableData = new FormatsTableData();
		currentFormatsTableData = manager.getFormatString(formatId,
				mContext.devType);
		String formatStr = currentFormatsTableData.format_string;
		// 设置标题下标说明
		tvTitle.setText(currentBrandName
				+ String.format("%d/%d", in + 1, maxIndex + 1));
		sendTestIrCode(formatStr, testAddr);
	}

	/**
	 * Sends one remote key for the model loaded last. The template is filled from the current
	 * format and model rows, and LibRcCodeUtil turns it and the key index in into raw code; a null
	 * result sends nothing.
	 */
	private void getLibTestCodeAndSend(int in, RoomButtonTypeDefine type) {
		RCTemplate testTemplate = new RCTemplate();
		testTemplate.model = currentFormatsTableData.format_string;
		testTemplate.rules = currentFormatsTableData.crv3;
		testTemplate.file = currentModelTableData.m_keyfile;
		testTemplate.squency = currentModelTableData.m_key_sequence;
		
		byte[] data = LibRcCodeUtil
				.getIRLibRealCode(mContext, testTemplate, in, mContext.devType);
		if(data != null)
		sendIRLibCode(data, testAddr, type);
	}

	public void sendIRLibCode(byte[] code, int areaAddr,
			RoomButtonTypeDefine type) {
		// The target is the current room's RF device id when it is non-zero, otherwise areaAddr.
		// The byte cast keeps only the low 8 bits, so an areaAddr of 300 becomes 44.
		byte[] codecData = GLUtilsFunc.sendTestIrCode(
				code,
				(byte) (GlobalVariable.mCurrentRoomInfo.roomInfo.getRfDevId() != 0 ?
						(int) GlobalVariable.mCurrentRoomInfo.roomInfo.getRfDevId() : areaAddr),
				type);
		// Unlike sendTestIrCode, this path sends through mCurrentHost.
		if (GlobalVariable.mCurrentHost == null) {
			ToastUtils.show(mContext, R.string.text_no_find_host);
		} else {
			mID = (byte) GlobalVariable.mCurrentHost.getDevId();
			GlobalVariable.mThinkerHandle.thinkerSendButtonCode(mID, codecData, (byte)41);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous1:
		case R.id.btn_previous:
			// Previous at the first model and next at the last keep the index but still resend, so
			// the end buttons act as a repeat.
			if (index > 0)
				index -= 1;
			getIrTestCodeAndSend(index);
			break;
		case R.id.btn_next1:
		case R.id.btn_next:
			if (index < maxIndex)
				index += 1;
			getIrTestCodeAndSend(index);
			break;
		// Resends the current model's test code without moving.
		case R.id.button_test:
			getIrTestCodeAndSend(index);
			break;
		// Remote keys map to library key indices that differ between devType 2 and 3. For any
		// other devType, including 1, these buttons send nothing.
		case R.id.btn_sw:
			switch (mContext.devType) {
			case 2:
				getLibTestCodeAndSend(0, RoomButtonTypeDefine.DB_CODE_RC);
				break;
			case 3:
				getLibTestCodeAndSend(12, RoomButtonTypeDefine.DB_CODE_RC);
				break;
			default:
				break;
			}
			break;
		case R.id.btn_mute:
			switch (mContext.devType) {
			case 2:
				getLibTestCodeAndSend(37, RoomButtonTypeDefine.DB_CODE_RC);
				break;
			case 3:
				getLibTestCodeAndSend(33, RoomButtonTypeDefine.DB_CODE_RC);
				break;
			default:
				break;
			}
			break;
		case R.id.btn_up:
			switch (mContext.devType) {
			case 2:
				getLibTestCodeAndSend(25, RoomButtonTypeDefine.DB_CODE_RC);
				break;
			case 3:
				getLibTestCodeAndSend(17, RoomButtonTypeDefine.DB_CODE_RC);
				break;
			default:
				break;
			}
			break;
		case R.id.btn_down:
			switch (mContext.devType) {
			case 2:
				getLibTestCodeAndSend(26, RoomButtonTypeDefine.DB_CODE_RC);
				break;
			case 3:
				getLibTestCodeAndSend(18, RoomButtonTypeDefine.DB_CODE_RC);
				break;
			default:
				break;
			}
			break;
		case R.id.btn_left:
			switch (mContext.devType) {
			case 2:
				getLibTestCodeAndSend(27, RoomButtonTypeDefine.DB_CODE_RC);
				break;
			case 3:
				getLibTestCodeAndSend(19, RoomButtonTypeDefine.DB_CODE_RC);
				break;
			default:
				break;
			}
			break;
		case R.id.btn_right:
			switch (mContext.devType) {
			case 2:
				getLibTestCodeAndSend(28, RoomButtonTypeDefine.DB_CODE_RC);
				break;
			case 3:
				getLibTestCodeAndSend(20, RoomButtonTypeDefine.DB_CODE_RC);
				break;
			default:
				break;
			}
			break;
		case R.id.btn_ok:
			switch (mContext.devType) {
			case 2:
				getLibTestCodeAndSend(32, RoomButtonTypeDefine.DB_CODE_RC);
				break;
			case 3:
				getLibTestCodeAndSend(21, RoomButtonTypeDefine.DB_CODE_RC);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
