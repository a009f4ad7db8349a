/*
 * Shows the remote keys of the current room and button and handles their taps. It reads the keys
 * from GlobalVariable.mRoomsHandle, places one view per key at its stored rectangle in svChild,
 * and reads each key's learnt flags from the stored key states. A tap sends the key only when the
 * state it would send has been learnt. Learning stores the key and direction in studyView and
 * studyState, tags the learn with GlobalVariable.studyActivity and calls keyGoStudy. The result
 * arrives as an "onKeyStudyBackResponse" broadcast, which this receiver matches against those
 * fields. The receiver is registered in onCreateView and unregistered in onDestroyView.
 */
package com.sylarex.thinkernewview.rc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.tusi.ProgressTool;
import com.sylarex.thinkernewview.tusi.ProgressToolOption;
import com.sylarex.thinkernewview.util.DensityUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.view.TitleBarView;
import com.sylarex.thinkernewview.views.BaseView;
import com.sylarex.thinkernewview.views.GYDirController;
import com.sylarex.thinkernewview.views.GYRoundShapeButton;
import com.sylarex.thinkernewview.views.PNGView;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.KeySubtype;
import com.gl.RcKeyInfo;
import com.gl.RcKeyStateInfo;
import com.gl.RoomButtonInfo;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The remote of a room button (GlobalVariable.mCurrentRoomInfo.roomButtonInfo) in
 * ActivityRemoteControl: its keys laid out where they are stored, drawn as in
 * FragmentRemoteControlChoose. A tap sends a learnt key (a direction key sends the pressed
 * direction). A long press learns the key from the real remote (IR), and a picture key can also get
 * a new picture, picked and cropped from the phone (the activity passes the pick and crop results
 * to beginCrop and handleCrop). Done on the title bar closes the remote.
 */
@SuppressLint("ValidFragment")
public class FragmentRemoteControl extends Fragment {

	/**
	 * Null when the no-argument constructor is used; then onCreateView gives the title bar no Done
	 * action.
	 */
	private TitleBarView mTitleBarView;
	private RelativeLayout svChild;
	private List<BaseView> allBaseViews = new ArrayList<BaseView>();
	private ProgressTool progressTool;
	/**
	 * The key being learnt, with the direction pressed for a direction key.
	 */
	private BaseView studyView;
	/**
	 * The state passed to keyGoStudy; the receiver marks this state of studyView as learnt on
	 * success.
	 */
	private KeyCtlState studyState;
	/**
	 * The picture key whose new picture is being cropped.
	 */
	private PNGView cropView;
	/**
	 * Crop output in the app's files directory; it is deleted once its picture has been copied to
	 * the key's file.
	 */
	private File cropFile;

	public FragmentRemoteControl(TitleBarView titleBarView, LinearLayout parent) {
		this.mTitleBarView = titleBarView;
	}

	public FragmentRemoteControl() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rc_viewpager_layout, container, false);
		svChild = (RelativeLayout) view.findViewById(R.id.sv_child);
		if (mTitleBarView != null) {
			mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
		progressTool = new ProgressTool(getActivity());
		ProgressToolOption option = new ProgressToolOption();
		option.longTimeout = 1600;
		option.shortTimeout = 1000;
		option.waittingTimeout = 0;
		option.showImage = true;
		progressTool.setOption(option);
		// The same fixed name is used for every crop, so only one crop can be in progress at a
		// time.
		cropFile = new File(getActivity().getFilesDir(), "crop_key.jpg");

		IntentFilter filter = new IntentFilter();
		filter.addAction("onKeyStudyBackResponse");
		// Registered on the shared GlobalVariable.context rather than the activity, so it must be
		// unregistered in onDestroyView. A second unregister, or one without a register, makes
		// Android throw.
		GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);
		// Runs after svChild is found, because the key views are added to it.
		addAllViews();
		return view;
	}

	@Override
	public void onDestroyView() {
		GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}

	private int roomId() {
		return GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
	}

	private int buttonId() {
		return GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
	}

	/**
	 * Example: room 3, button 5, key 12 give ".../component_3_5_12.jpg". addAllViews loads from
	 * this name and handleCrop writes to it, so a new picture survives a rebuild.
	 */
	private String pictureFile(int keyId) {
		return getActivity().getFilesDir().getAbsolutePath() + "/component_" + roomId() + "_" + buttonId()
				+ "_" + keyId + ".jpg";
	}

	/**
	 * One view per stored key, as FragmentRemoteControlChoose builds them.
	 */
	private void addAllViews() {
		// Clearing first means a repeated call does not stack duplicate keys.
		svChild.removeAllViews();
		allBaseViews.clear();
		List<RcKeyInfo> keys = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId(), buttonId());
		// Without stored keys, the remote stays empty.
		if (keys == null) {
			return;
		}
		int barSize = DensityUtil.dip2px(getActivity(), 18);
		for (RcKeyInfo keyInfo : keys) {
			BaseView b;
			KeyCtlType type = keyInfo.getKeyType();
			if (type == KeyCtlType.CTL_DIR) {
				b = new GYDirController(getActivity(), true, barSize);
			} else if (type == KeyCtlType.CTL_CHANGE_BG) {
				b = new PNGView(getActivity(), true, barSize, pictureFile(keyInfo.getKeyId()), "");
			} else {
				b = new GYRoundShapeButton(getActivity(), true, barSize, type);
			}
			b.viewType = type.ordinal();
			b.rcKeyInfo = keyInfo;
			b.viewName = keyInfo.getKeyName();
			// Stored as origin plus size: x 40, y 100, width 80, height 60 give Rect(40, 100, 120,
			// 160).
			b.viewRect = new Rect(keyInfo.getKeyX(), keyInfo.getKeyY(),
					keyInfo.getKeyX() + keyInfo.getKeyWidth(), keyInfo.getKeyY() + keyInfo.getKeyHeight());
			b.viewRealId = keyInfo.getKeyId();
			// The flags must be read before the listeners run, because a tap checks them.
			readStudyState(b);
			setButtonListener(b);
			allBaseViews.add(b);
			showBaseView(b);
		}
	}

	private boolean hasStudy(BaseView b, KeyCtlState state) {
		RcKeyStateInfo info = GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId(), buttonId(),
				b.rcKeyInfo.getKeyId(), state);
		// A state that was never stored counts as not learnt.
		return info != null && info.getKeyStateHasStudy() != 0;
	}

	private void readStudyState(BaseView b) {
		// A direction key keeps one flag per direction; every other key keeps one flag, under
		// CTL_STATE_NOTHING.
		if (b.rcKeyInfo.getKeyType() == KeyCtlType.CTL_DIR) {
			b.isDirLeftStudy = hasStudy(b, KeyCtlState.CTL_STATE_LEFT);
			b.isDirRightStudy = hasStudy(b, KeyCtlState.CTL_STATE_RIGHT);
			b.isDirUpStudy = hasStudy(b, KeyCtlState.CTL_STATE_UP);
			b.isDirDownStudy = hasStudy(b, KeyCtlState.CTL_STATE_DOWN);
			b.isDirCenterStudy = hasStudy(b, KeyCtlState.CTL_STATE_CENTER);
		} else {
			b.isStudy = hasStudy(b, KeyCtlState.CTL_STATE_NOTHING);
		}
	}

	private boolean isStudied(BaseView b, KeyCtlState state) {
		if (b.rcKeyInfo.getKeyType() != KeyCtlType.CTL_DIR) {
			// For keys other than direction keys, the state argument is ignored.
			return b.isStudy;
		}
		switch (state) {
			case CTL_STATE_LEFT:
				return b.isDirLeftStudy;
			case CTL_STATE_RIGHT:
				return b.isDirRightStudy;
			case CTL_STATE_UP:
				return b.isDirUpStudy;
			case CTL_STATE_DOWN:
				return b.isDirDownStudy;
			case CTL_STATE_CENTER:
				return b.isDirCenterStudy;
			default:
				return false;
		}
	}

	private void setStudied(BaseView b, KeyCtlState state) {
		if (b.rcKeyInfo.getKeyType() != KeyCtlType.CTL_DIR) {
			b.isStudy = true;
		} else {
			switch (state) {
				case CTL_STATE_LEFT:
					b.isDirLeftStudy = true;
					break;
				case CTL_STATE_RIGHT:
					b.isDirRightStudy = true;
					break;
				case CTL_STATE_UP:
					b.isDirUpStudy = true;
					break;
				case CTL_STATE_DOWN:
					b.isDirDownStudy = true;
					break;
				case CTL_STATE_CENTER:
					b.isDirCenterStudy = true;
					break;
				default:
					break;
			}
		}
		// postInvalidate redraws the key so it shows its learnt look; it can also be called off
		// the UI thread.
		b.postInvalidate();
	}

	/**
	 * The pressed direction of a direction key, nothing for the other keys.
	 */
	private KeyCtlState keyState(BaseView b) {
		// viewRealState is the direction the view last recorded as pressed.
		return b.rcKeyInfo.getKeyType() == KeyCtlType.CTL_DIR ? b.viewRealState : KeyCtlState.CTL_STATE_NOTHING;
	}

	private void setButtonListener(final BaseView b) {
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyCtlState state = keyState(b);
				// An unlearnt key, or an unlearnt direction of a direction key, sends nothing and
				// only shows a message.
				if (!isStudied(b, state)) {
					ToastUtils.show(getActivity(), R.string.text_not_study);
					return;
				}
				// The state must be set on the key info before sendKey, because it selects which
				// learnt code is sent.
				b.rcKeyInfo.mKeyState = state;
				byte result = GlobalVariable.mRoomsHandle.sendKey(GlobalVariable.mCurrentRoomInfo.roomInfo,
						GlobalVariable.mCurrentRoomInfo.roomButtonInfo, b.rcKeyInfo);
				// A result of 2 shows the data-lost message; any other result passes without a
				// message.
				if (result == 2) {
					ToastUtils.show(getActivity(), R.string.text_data_lost);
				}
			}
		});
		b.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The direction is captured at the long press, so the learn option learns that
				// direction even if the view's state changes later.
				final KeyCtlState state = keyState(b);
				ArrayList<DialogItem> items = new ArrayList<DialogItem>();
				boolean picture = b instanceof PNGView;
				// The learn item uses a top-style background when the picture item follows it, and
				// a single-item style otherwise.
				items.add(new DialogItem(R.string.text_match, picture ? R.layout.custom_dialog_flat_top_normal
						: R.layout.custom_dialog_flat_one_normal) {
					@Override
					public void onClick() {
						startStudy(b, state);
						super.onClick();
					}
				});
				if (picture) {
					items.add(new DialogItem(R.string.text_change_picture_from_phone, R.layout.custom_dialog_flat_bottom_normal) {
						@Override
						public void onClick() {
							// The target key is remembered before the pick, because handleCrop
							// receives no key.
							cropView = (PNGView) b;
							Crop.pickImage(getActivity());
							super.onClick();
						}
					});
				}
				// A cancel item that only closes the dialog.
				items.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
				Tools.createCustomDialog(getActivity(), items, R.style.CustomDialogNewT);
				// Returning true consumes the long press, so the key's click does not also send
				// it.
				return true;
			}
		});
	}

	private void startStudy(BaseView b, KeyCtlState state) {
		// Without a current host there is nothing to learn on, so no state is changed.
		if (GlobalVariable.mCurrentHost == null) {
			ToastUtils.show(getActivity(), R.string.text_host_no_find);
			return;
		}
		studyView = b;
		studyState = state;
		// The tag lets the receiver ignore learn responses meant for other screens.
		GlobalVariable.studyActivity = GlobalVariable.STUDY_FRAGMENT_REMOTECONTROL;
		// Both the dialog's button and a cancel of the dialog tell the host to stop learning. The
		// button also closes the dialog through showSuccess.
		progressTool.showDialog(getString(R.string.study_ir_tip), false, true, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalVariable.mThinkerHandle.thinkerCancelStudy(GlobalVariable.mCurrentHost.getDevId());
				progressTool.showSuccess();
			}
		}, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				GlobalVariable.mThinkerHandle.thinkerCancelStudy(GlobalVariable.mCurrentHost.getDevId());
			}
		}, false);
		// As with sending, the state on the key info selects which code slot keyGoStudy learns
		// into.
		b.rcKeyInfo.mKeyState = state;
		GlobalVariable.mRoomsHandle.keyGoStudy(GlobalVariable.mCurrentRoomInfo.roomInfo,
				GlobalVariable.mCurrentRoomInfo.roomButtonInfo, b.rcKeyInfo, KeySubtype.KEY_SUBTYPE_IR);
	}

	private void showBaseView(BaseView b) {
		RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Margins in the RelativeLayout place the key at its stored position; width and height
		// replace the MATCH_PARENT sizes above.
		keyParams.leftMargin = b.viewRect.left;
		keyParams.topMargin = b.viewRect.top;
		keyParams.width = b.viewRect.right - b.viewRect.left;
		keyParams.height = b.viewRect.bottom - b.viewRect.top;
		svChild.addView(b, keyParams);
		if (b.viewName != null) {
			b.nameTextView.setTextColor(getResources().getColor(R.color.black));
			b.nameTextView.setText(b.viewName);
			b.nameTextView.setSingleLine(true);
			Paint paint = new Paint();
			paint.setTextSize(b.nameTextView.getTextSize());
			int textH = b.nameTextView.getLineHeight();
			// The text width is measured at the label's text size, so the label can be centred on
			// the key.
			int textW = (int) paint.measureText(b.viewName);
			int realButtonW = b.viewRect.right - b.viewRect.left;
			int realButtonH = b.viewRect.bottom - b.viewRect.top;
			RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Example: a key 80 wide with text 50 wide gives a left margin of the key's left edge
			// plus 15.
			nameParams.leftMargin = (int) (b.viewRect.left + (realButtonW - textW) / 2f);
			// Round keys carry their name inside, the others below.
			if (b.viewType == KeyCtlType.CTL_ROUND_BTN.ordinal()) {
				// A key 60 high with a 20-pixel line gives a top margin of the key's top plus 20,
				// which centres the name vertically.
				nameParams.topMargin = (int) ((realButtonH - textH) / 2f + b.viewRect.top);
			} else {
				nameParams.topMargin = b.viewRect.bottom;
			}
			svChild.addView(b.nameTextView, nameParams);
		}
		RoomButtonInfo button = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
		// The scroll area must be as tall as all remote pages. The same value is set again for
		// each key.
		svChild.setMinimumHeight(button.getRoomButtonRcPages() * GlobalVariable.REALSCREEN_HEIGHT);
	}

	/**
	 * The picked picture (ActivityRemoteControl, pick result) is cropped square into a work file.
	 */
	public void beginCrop(Uri source) {
		// The crop result goes back to the activity, which passes it to handleCrop.
		new Crop(source).output(Uri.fromFile(cropFile)).setCropType(false).start(getActivity());
	}

	/**
	 * The cropped picture becomes the picture of the key chosen before the pick.
	 */
	public void handleCrop(int resultCode, Intent result) {
		if (resultCode == Activity.RESULT_OK) {
			// With no key chosen by a long press, the crop is ignored.
			if (cropView == null) {
				return;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(Crop.getOutput(result).getPath());
			// The crop output could not be decoded as a picture, so the key is left as it was.
			if (bitmap == null) {
				return;
			}
			String fileName = pictureFile(cropView.rcKeyInfo.getKeyId());
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(fileName);
				// The picture replaces the key's old file at JPEG quality 80.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} catch (IOException e) {
				// A write error is only printed; the refresh and delete below still run.
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			cropView.refreshDrawable(fileName);
			// Deleted after decoding, so the next crop starts from a new file.
			cropFile.delete();
		} else if (resultCode == Crop.RESULT_ERROR) {
			// Any other result, such as a cancelled crop, does nothing.
			Toast.makeText(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Other actions are ignored, as are responses while another screen is learning and
			// responses when no learn is pending.
			if (!intent.getAction().equals("onKeyStudyBackResponse")
					|| GlobalVariable.studyActivity != GlobalVariable.STUDY_FRAGMENT_REMOTECONTROL || studyView == null) {
				return;
			}
			// The progress dialog closes whatever the outcome.
			progressTool.showSuccess();
			// The outcome is read from the shared room info, not from the intent.
			switch (GlobalVariable.mCurrentRoomInfo.responseKeyStudyStateAck) {
				case KEY_STUDY_STATE_SUCCESS:
					// Only a successful learn sets the flag, so the key can then be sent with a
					// tap.
					setStudied(studyView, studyState);
					ToastUtils.show(GlobalVariable.context, R.string.text_ir_ok);
					break;
				case KEY_STUDY_STATE_FAIL:
					ToastUtils.show(GlobalVariable.context, R.string.text_study_fail);
					break;
				case KEY_STUDY_STATE_TIMEOUT:
					ToastUtils.show(GlobalVariable.context, R.string.text_study_timeout);
					break;
				default:
					break;
			}
			// Clearing both means a late second response for the same learn is ignored.
			studyView = null;
			GlobalVariable.studyActivity = 0;
		}
	};
}
