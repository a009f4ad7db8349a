/*
 * Lets the user step through the candidate IR codes of one brand, test them on the current host
 * and save one as a room button. chooseType picks the air conditioner or TV/STB layout, splits the
 * brand's mode list, and each previous, next or test tap loads a model row and a format row
 * through IRLibDBManager into the shared currentModelTableData and currentFormatsTableData fields.
 * The TV and STB key buttons build an RCTemplate from those same fields and translate one key's
 * entry from a tv_ or stb_ database into bytes. Both send paths encode through GLUtilsFunc and
 * hand the result to GlobalVariable.mThinkerHandle. onCreateView must run before chooseType,
 * because chooseType uses the inflated view and the manager.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.RoomDeviceChooseAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.sortlist.SortModel;
import com.sylarex.thinkernewview.tusi.ProgressTool;
import com.sylarex.thinkernewview.tusi.ProgressToolOption;
import com.sylarex.thinkernewview.util.DownLoadAirCodeUtils;
import com.sylarex.thinkernewview.util.FormatsTableData;
import com.sylarex.thinkernewview.util.GLUtilsFunc;
import com.sylarex.thinkernewview.util.IRLibDBManager;
import com.sylarex.thinkernewview.util.IRLibRCDBManager;
import com.sylarex.thinkernewview.util.LibRcCodeUtil;
import com.sylarex.thinkernewview.util.ModelTableData;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.RCTemplate;
import com.sylarex.thinkernewview.util.RoomButtonUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.RoomButtonTypeDefine;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Must be hosted by RoomDeviceChooseAty, since onCreateView casts getActivity() to it and the save
 * path calls its setResult and showAdInnerDbTip.
 */
@SuppressLint("InflateParams")
public class TestCodeFragment extends Fragment {
	private View view;
	LinearLayout layout = null;
	TextView tvTitle = null;
	TextView btnPre = null;
	TextView btnNext = null;
	/**
	 * Device id of the current host, refreshed from GlobalVariable.mCurrentHost before each send.
	 */
	private byte mID;
	private IRLibDBManager manager;
	/**
	 * Position of the code being tested within the modes array of chooseType, kept between 0 and
	 * maxIndex by the previous and next buttons.
	 */
	public int index;
	private String currentBrandName;
	/**
	 * These start as empty objects, so their fields can be read even before chooseType loads real
	 * rows; every lookup replaces them, and the save and key handlers read whatever was loaded
	 * last.
	 */
	private ModelTableData currentModelTableData = new ModelTableData();
	private FormatsTableData currentFormatsTableData = new FormatsTableData();
	public int maxIndex;
	/**
	 * Set by chooseType: remote type 0 gives 1 (air conditioner), 1 gives 2 (TV), 2 gives 3 (STB);
	 * the manager queries and getIRLibRealCode branch on it.
	 */
	int irLibType;
	int remoteType;
	SortModel sortModel;

	private RoomDeviceChooseAty context;
	private ProgressTool progressTool;
	private ViewBar topbar;
	private RelativeLayout rlDir;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// A null root means the layout gets no parent layout params at inflate time.
		view = inflater.inflate(R.layout.test_code, null);
		// A view must be focusable to receive key events, so GlobalVariable.backlistener would not
		// see the back key without these two calls.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(GlobalVariable.backlistener);

		initView();
		// initView runs before this cast, but it only registers listeners, so context is set by
		// the time the top bar callbacks can read it.
		context = (RoomDeviceChooseAty) getActivity();

		manager = new IRLibDBManager(context);
		return view;
	}

	/**
	 * Configures the progress dialog used for the library download, then wires the top bar: left
	 * moves the shared remote pager to item 4, right saves the current code.
	 */
	private void initView() {
		progressTool = new ProgressTool(getActivity());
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
				GlobalVariable.mRemoteViewPager.setCurrentItem(4);
			}
		});
		topbar.setRightClick(new ViewBar.RightListener() {

			@SuppressLint("Override")
			@Override
			public void rightClick() {
				// Save the chosen code as a room button
				RoomButtonUtils.addRoomCodeButton(context, remoteType,
						currentBrandName,
						currentFormatsTableData.format_string,
						currentFormatsTableData.crv3, currentModelTableData);
				// The saved button is stored before any download, so it exists even when the
				// library download later fails.
				context.setResult(1);
				if (remoteType == 0) {
					// Air conditioner: make sure its IR library is present
					downloadIRLib(currentModelTableData.m_keyfile);
				} else {
					// For TV and STB the activity either shows the inner database tip or closes,
					// depending on OemUtils.needChannel().
					if(OemUtils.needChannel()){
						context.showAdInnerDbTip();
					}else{
						getActivity().finish();
					}
				}
			}
		});
	}

	// Downloads the air conditioner IR library unless it is already stored
	private void downloadIRLib(int mRcCodeKeyFile) {
		// Example: key file 12 gives "ir_12.db", looked up in the app's database directory.
		String fileName = String.format("ir_%d.db", mRcCodeKeyFile);
		File irLibFile = getActivity().getDatabasePath(fileName);
		// The activity closes right away only when the file exists and already has a "code" table;
		// a missing file or a missing table both start a download and show a non-cancelable wait
		// dialog instead.
		if(irLibFile.exists()){
			IRLibRCDBManager irLibRCDBManager = new IRLibRCDBManager(getActivity(), fileName);
			if(irLibRCDBManager.isTableExist("code")){
				getActivity().finish();
			}else{
				// The download runs on its own thread; its result comes back through
				// DownLoadAirCodeCallBack, which only updates the progress dialog.
				DownLoadAirCodeUtils downLoadAirCodeUtils = new DownLoadAirCodeUtils(getActivity(), new DownLoadAirCodeCallBack());
				downLoadAirCodeUtils.downAirCodeThread(mRcCodeKeyFile);
				progressTool.showDialog(getResources().getString(R.string.text_irlib_download_tip), false, false, null, null, true);
			}
		}else{
			DownLoadAirCodeUtils downLoadAirCodeUtils = new DownLoadAirCodeUtils(getActivity(), new DownLoadAirCodeCallBack());
			downLoadAirCodeUtils.downAirCodeThread(mRcCodeKeyFile);
			progressTool.showDialog(getResources().getString(R.string.text_irlib_download_tip), false, false, null, null, true);
		}
	}

	/**
	 * Can be called again for another brand or type: every click listener is replaced, and index
	 * is reset to 0.
	 */
	public void chooseType(final int REMOTE_TYPE, final SortModel sortModel) {
		remoteType = REMOTE_TYPE;
		this.sortModel = sortModel;
		final LinearLayout stbLayout = (LinearLayout) view
				.findViewById(R.id.layout_tv_stb);
		final LinearLayout acLayout = (LinearLayout) view
				.findViewById(R.id.layout_ac);
		final TextView stbTitle = (TextView) view.findViewById(R.id.test_title1);
		final TextView acTitle = (TextView) view.findViewById(R.id.test_title);
		final TextView acPrevious = (TextView) view
				.findViewById(R.id.btn_previous);
		final TextView stbPrevious = (TextView) view
				.findViewById(R.id.btn_previous1);
		final TextView acNext = (TextView) view.findViewById(R.id.btn_next);
		final TextView stbNext = (TextView) view.findViewById(R.id.btn_next1);
		rlDir = (RelativeLayout) view.findViewById(R.id.rl_dir_text);
		final RelativeLayout btnSwitch = (RelativeLayout) view
				.findViewById(R.id.btn_sw);
		final RelativeLayout btnMute = (RelativeLayout) view
				.findViewById(R.id.btn_mute);
		final RelativeLayout btnUp = (RelativeLayout) view
				.findViewById((R.id.btn_up));
		final RelativeLayout btnDown = (RelativeLayout) view
				.findViewById((R.id.btn_down));
		final RelativeLayout btnLeft = (RelativeLayout) view
				.findViewById((R.id.btn_left));
		final RelativeLayout btnRight = (RelativeLayout) view
				.findViewById((R.id.btn_right));
		// One shared listener only swaps the direction pad background; the click listeners set
		// below do the sending.
		TouchListener touchListener = new TouchListener();
		btnUp.setOnTouchListener(touchListener);
		btnDown.setOnTouchListener(touchListener);
		btnLeft.setOnTouchListener(touchListener);
		btnRight.setOnTouchListener(touchListener);
		final RelativeLayout btnOK = (RelativeLayout) view
				.findViewById((R.id.btn_ok));
		final RelativeLayout btnAVTV = (RelativeLayout) view
				.findViewById(R.id.btn_avtv);
		final LinearLayout btnAgain = (LinearLayout) view
				.findViewById(R.id.button_test);
		// Both layouts are hidden first so only the one chosen below stays visible; a remote type
		// other than 0, 1 or 2 leaves tvTitle and the buttons unset.
		stbLayout.setVisibility(View.GONE);
		acLayout.setVisibility(View.GONE);
		if (REMOTE_TYPE == 1) {
			layout = stbLayout;
			tvTitle = stbTitle;
			btnPre = stbPrevious;
			btnNext = stbNext;
			layout.setVisibility(View.VISIBLE);
			btnAVTV.setVisibility(View.VISIBLE);
			irLibType = 2;
		} else if (REMOTE_TYPE == 2) {
			layout = stbLayout;
			tvTitle = stbTitle;
			btnPre = stbPrevious;
			btnNext = stbNext;
			layout.setVisibility(View.VISIBLE);
			btnAVTV.setVisibility(View.GONE);
			irLibType = 3;
		} else if (REMOTE_TYPE == 0) {
			layout = acLayout;
			tvTitle = acTitle;
			btnPre = acPrevious;
			btnNext = acNext;
			layout.setVisibility(View.VISIBLE);
			irLibType = 1;
		}
		// The title is the brand name followed directly by "position/count": with 3 modes, the
		// first reads "Brand1/3".
		currentBrandName = sortModel.getName();
		String modeList = sortModel.getModeList();
		// Each comma-separated entry is one candidate code id; "a,b,c" gives maxIndex 2.
		final String[] modes = modeList.split(",");
		if (modes.length > 0) {
			index = 0;
			maxIndex = modes.length - 1;
			tvTitle.setText(currentBrandName
					+ String.format("%d/%d", index + 1, maxIndex + 1));
			String cc = modes[index];

			// The format id from the model row selects the format row, so these two lookups must
			// run in this order.
			currentModelTableData = manager.getFormatId(cc, irLibType);
			int formatId = currentModelTableData.m_format_id;
			currentFormatsTableData = manager.getFormatString(formatId,
					irLibType);
			String formatStr = currentFormatsTableData.format_string;
			tvTitle.setText(currentBrandName
					+ String.format("%d/%d", index + 1, maxIndex + 1));
			// Only the air conditioner sends a test code at once; TV and STB wait for a key press.
			if (irLibType == 1) {
				sendTestIrCode(formatStr, (byte) 0);
			}
			if (irLibType == 3) {// STB has no AV/TV key
				btnAVTV.setVisibility(View.GONE);
			}
			// Send the current code again
			btnAgain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Resends the code at the current index without moving, sending the format
					// string as it stands for any remote type.
					String cc = modes[index];
					currentModelTableData = new ModelTableData();
					currentModelTableData = manager.getFormatId(cc, irLibType);
					int formatId = currentModelTableData.m_format_id;
					currentFormatsTableData = new FormatsTableData();
					currentFormatsTableData = manager.getFormatString(formatId,
							irLibType);
					String formatStr = currentFormatsTableData.format_string;
					tvTitle.setText(currentBrandName
							+ String.format("%d/%d", index + 1, maxIndex + 1));
					sendTestIrCode(formatStr, (byte) 0);
				}
			});

			// AV/TV
			btnAVTV.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("Override")
				@Override
				public void onClick(View v) {
					// Every key handler rebuilds the template from the current rows, so it always
					// uses the code chosen last by previous or next.
					RCTemplate template = new RCTemplate();
					template.model = currentFormatsTableData.format_string;
					template.rules = currentFormatsTableData.crv3;
					template.file = currentModelTableData.m_keyfile;
					template.squency = currentModelTableData.m_key_sequence;
					// The AV/TV key only yields data for TV; for other types data stays null and
					// nothing is sent.
					byte data[] = null;
					if (irLibType == 2) {// TV
						data = getIRLibRealCode(template, 31, irLibType);
					}
					if (data != null) {
						sendIRLibCode(data, (short) 0, 0,
								RoomButtonTypeDefine.DB_CODE_RC);
					}
				}
			});
			// Power
			btnSwitch.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("Override")
				@Override
				public void onClick(View v) {
					RCTemplate template = new RCTemplate();
					template.model = currentFormatsTableData.format_string;
					template.rules = currentFormatsTableData.crv3;
					template.file = currentModelTableData.m_keyfile;
					template.squency = currentModelTableData.m_key_sequence;
					byte data[] = null;
					// Numbers such as 12 and 0 are key numbers mapped through the STB or TV key
					// table; air conditioners match no branch here, so these keys send nothing for
					// them.
					Log.e("TestCodeFragmen", " irLibType:"+irLibType);
					if (irLibType == 3) {// STB
						data = getIRLibRealCode(template, 12, irLibType);
					} else if (irLibType == 2) {// TV
						data = getIRLibRealCode(template, 0, irLibType);
					}
					if (data != null) {
						sendIRLibCode(data, (short) 0, 0,
								RoomButtonTypeDefine.DB_CODE_RC);
					}
				}
			});
			// Mute
			btnMute.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("Override")
				@Override
				public void onClick(View v) {
					RCTemplate template = new RCTemplate();
					template.model = currentFormatsTableData.format_string;
					template.rules = currentFormatsTableData.crv3;
					template.file = currentModelTableData.m_keyfile;
					template.squency = currentModelTableData.m_key_sequence;
					byte data[] = null;
					if (irLibType == 3) {// STB
						data = getIRLibRealCode(template, 33, irLibType);
					} else if (irLibType == 2) {// TV
						data = getIRLibRealCode(template, 37, irLibType);
					}
					if (data != null) {
						sendIRLibCode(data, (short) 0, 0,
								RoomButtonTypeDefine.DB_CODE_RC);
					}
				}
			});
			// Up
			btnUp.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("Override")
				@Override
				public void onClick(View v) {
					RCTemplate template = new RCTemplate();
					template.model = currentFormatsTableData.format_string;
					template.rules = currentFormatsTableData.crv3;
					template.file = currentModelTableData.m_keyfile;
					template.squency = currentModelTableData.m_key_sequence;
					byte data[] = null;
					if (irLibType == 3) {// STB
						data = getIRLibRealCode(template, 17, irLibType);
					} else if (irLibType == 2) {// TV
						data = getIRLibRealCode(template, 25, irLibType);
					}
					if (data != null) {
						sendIRLibCode(data, (short) 0, 0,
								RoomButtonTypeDefine.DB_CODE_RC);
					}
				}
			});
			// Down
			btnDown.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("Override")
				@Override
				public void onClick(View v) {
					RCTemplate template = new RCTemplate();
					template.model = currentFormatsTableData.format_string;
					template.rules = currentFormatsTableData.crv3;
					template.file = currentModelTableData.m_keyfile;
					template.squency = currentModelTableData.m_key_sequence;
					byte data[] = null;
					if (irLibType == 3) {// STB
						data = getIRLibRealCode(template, 18, irLibType);
					} else if (irLibType == 2) {// TV
						data = getIRLibRealCode(template, 26, irLibType);
					}
					if (data != null) {
						sendIRLibCode(data, (short) 0, 0,
								RoomButtonTypeDefine.DB_CODE_RC);
					}
				}
			});
			// Left
			btnLeft.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("Override")
				@Override
				public void onClick(View v) {
					RCTemplate template = new RCTemplate();
					template.model = currentFormatsTableData.format_string;
					template.rules = currentFormatsTableData.crv3;
					template.file = currentModelTableData.m_keyfile;
					template.squency = currentModelTableData.m_key_sequence;
					byte data[] = null;
					if (irLibType == 3) {// STB
						data = getIRLibRealCode(template, 19, irLibType);
					} else if (irLibType == 2) {// TV
						data = getIRLibRealCode(template, 27, irLibType);
					}
					if (data != null) {
						sendIRLibCode(data, (short) 0, 0,
								RoomButtonTypeDefine.DB_CODE_RC);
					}
				}
			});
			// Right
			btnRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RCTemplate template = new RCTemplate();
					template.model = currentFormatsTableData.format_string;
					template.rules = currentFormatsTableData.crv3;
					template.file = currentModelTableData.m_keyfile;
					template.squency = currentModelTableData.m_key_sequence;
					byte data[] = null;
					if (irLibType == 3) {// STB
						data = getIRLibRealCode(template, 20, irLibType);
					} else if (irLibType == 2) {// TV
						data = getIRLibRealCode(template, 28, irLibType);
					}
					if (data != null) {
						sendIRLibCode(data, (short) 0, 0,
								RoomButtonTypeDefine.DB_CODE_RC);
					}
				}
			});
			// OK
			btnOK.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("Override")
				@Override
				public void onClick(View v) {
					RCTemplate template = new RCTemplate();
					template.model = currentFormatsTableData.format_string;
					template.rules = currentFormatsTableData.crv3;
					template.file = currentModelTableData.m_keyfile;
					template.squency = currentModelTableData.m_key_sequence;
					byte data[] = null;
					if (irLibType == 3) {// STB
						data = getIRLibRealCode(template, 21, irLibType);
					} else if (irLibType == 2) {// TV
						data = getIRLibRealCode(template, 32, irLibType);
					}
					if (data != null) {
						sendIRLibCode(data, (short) 0, 0,
								RoomButtonTypeDefine.DB_CODE_RC);
					}
				}
			});
			// Previous code
			btnPre.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// At the first code the index stays 0 and the same code is resent.
					if (index > 0) {
						index--;
					}
					String cc = modes[index];
					currentModelTableData = new ModelTableData();
					currentModelTableData = manager.getFormatId(cc, irLibType);
					int formatId = currentModelTableData.m_format_id;
					currentFormatsTableData = new FormatsTableData();
					currentFormatsTableData = manager.getFormatString(formatId,
							irLibType);
					String formatStr = currentFormatsTableData.format_string;
					tvTitle.setText(currentBrandName
							+ String.format("%d/%d", index + 1, maxIndex + 1));
					sendTestIrCode(formatStr, (byte) 0);
				}
			});
			// Next code
			btnNext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// At the last code the index stays at maxIndex: with 3 modes and index 2, the
					// title remains "Brand3/3" and the same code is sent again.
					if (index < maxIndex) {
						index++;
					}
					String cc = modes[index];
					currentModelTableData = new ModelTableData();
					currentModelTableData = manager.getFormatId(cc, irLibType);
					// Only this handler logs the key file of the newly loaded model.
					Log.e("TestCodeFragment", " fileId:"+currentModelTableData.m_keyfile);
					int formatId = currentModelTableData.m_format_id;
					currentFormatsTableData = new FormatsTableData();
					currentFormatsTableData = manager.getFormatString(formatId,
							irLibType);
					String formatStr = currentFormatsTableData.format_string;
					tvTitle.setText(currentBrandName
							+ String.format("%d/%d", index + 1, maxIndex + 1));
					sendTestIrCode(formatStr, (byte) 0);
				}
			});
		}
	}

	// Maps a key to its index in the STB key table
	public int getP64RealIndex(int key) {
		// Opens a new manager for each lookup instead of reusing the field.
		IRLibDBManager manager = new IRLibDBManager(getActivity());
		return manager.getP64Index(key);
	}

	public void sendIRLibCode(byte[] data, short passwd, int addr,
                              RoomButtonTypeDefine roomButtonType) {
		// The target address is the room's RF device id when it is nonzero, else addr, narrowed to
		// a byte: rfDevId 0 with addr 0 sends to 0.
		byte[] codecData = GLUtilsFunc
				.sendTestIrCode(data,
						(byte) (GlobalVariable.mCurrentRoomInfo.roomInfo
								.getRfDevId() != 0
								? GlobalVariable.mCurrentRoomInfo.roomInfo
										.getRfDevId()
								: addr), roomButtonType);
		// The code is encoded before the host check; with no host a toast is shown and nothing is
		// sent.
		if (GlobalVariable.mCurrentHost == null) {
			ToastUtils.show(getActivity(), R.string.text_no_find_host);
		} else {
			mID = (byte) GlobalVariable.mCurrentHost.getDevId();
			Log.e("TestCodeFragment", " codecData:"+codecData);
			GlobalVariable.mThinkerHandle.thinkerSendButtonCode(mID, codecData,
					(byte) 41);
		}
	}

	public void sendTestIrCode(String data, byte addr) {
		// Same address choice as sendIRLibCode, but it encodes a format string with a zero short
		// argument instead of raw bytes and a button type.
		byte[] codecData = GLUtilsFunc
				.sendTestIrCode(
						data,
						(short) 0,
						GlobalVariable.mCurrentRoomInfo.roomInfo
								.getRfDevId() != 0 ? GlobalVariable.mCurrentRoomInfo.roomInfo
								.getRfDevId() : addr);
		if (GlobalVariable.mCurrentHost == null) {
			ToastUtils.show(getActivity(), R.string.text_no_find_host);
		} else {
			mID = (byte) GlobalVariable.mCurrentHost.getDevId();
			GlobalVariable.mThinkerHandle.thinkerSendButtonCode(mID, codecData,
					(byte) 41);
		}
	}

	// Maps a key to its index in the TV key table
	public int getP38RealIndex(int key) {
		IRLibDBManager manager = new IRLibDBManager(getActivity());
		return manager.getP38Index(key);
	}

	/**
	 * Returns null when the tv_ or stb_ database is absent, so callers skip sending; no download
	 * is started here.
	 */
	public byte[] getIRLibRealCode(RCTemplate template, int key, int irLibType) {
		String fileName = "";
		if (irLibType == 2) {
			// The key file is zero-padded to three digits: file 7 gives "tv_007.db".
			fileName = "tv_" + String.format("%03d", template.file) + ".db";
		} else if (irLibType == 3) {
			fileName = "stb_" + String.format("%03d", template.file) + ".db";
		}
		File irLibFile = getActivity().getDatabasePath(fileName);
		byte[] code = null;
		if (irLibFile.exists()) {
			IRLibRCDBManager manager = new IRLibRCDBManager(getActivity(),
					fileName);
			int realIndex = 0;
			if (irLibType == 2) {//TV
				// The key table index is taken as 1-based, so 1 is subtracted: a table index of 5
				// reads entry 4 of the IR library.
				realIndex = getP38RealIndex(key) - 1;
			} else if (irLibType == 3) {//STB
				realIndex = getP64RealIndex(key) - 1;
			}
			String ruleData = manager.getIRLibKeyCode(realIndex);
			code = LibRcCodeUtil.codeTranslate(template.model, ruleData,
					template.rules);
		}
		return code;
	}

	/**
	 * Shows the pressed direction on the shared rlDir background while touched and restores the
	 * center image on release.
	 */
	class TouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				switch (v.getId()) {
				case R.id.btn_up:
					rlDir.setBackgroundResource(R.drawable.tv_up_select);
					break;
				case R.id.btn_down:
					rlDir.setBackgroundResource(R.drawable.tv_down_select);
					break;
				case R.id.btn_left:
					rlDir.setBackgroundResource(R.drawable.tv_left_select);
					break;
				case R.id.btn_right:
					rlDir.setBackgroundResource(R.drawable.tv_right_select);
					break;
				}
				break;
			case MotionEvent.ACTION_UP:
				rlDir.setBackgroundResource(R.drawable.ui_icon_tv_center_bg);
				break;

			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the buttons' click listeners still
			// fire.
			return false;
		}

	}

	/**
	 * Reports the download result in the progress dialog; neither branch closes the activity.
	 */
	class DownLoadAirCodeCallBack implements DownLoadAirCodeUtils.OnDownLoadAirCodeCallBack{

		@Override
		public void onDownLoadSuccess() {
			progressTool.showSuccess((String) getText(R.string.text_down_irlib_success), true);
		}

		@Override
		public void onDownLoadFial() {
			progressTool.showSuccess((String) getText(R.string.text_down_irlib_fail), false);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name passed here and in onPause must match for MobclickAgent to pair the start
		// and end.
		MobclickAgent.onPageStart("TestCodeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TestCodeFragment");
	}
}
