/*
 * Lets the user name a room and pick its picture, then creates the room or updates an existing one
 * through GlobalVariable.mRoomsHandle. onCreate fills the form and builds the picture dialog.
 * onActivityResult records the picture choice in sysPicture or photoUri, and the two clear each
 * other. save() checks the name and applies the choice. For an existing room, a phone photo is
 * written to its file before the room is changed. For a new room, the photo is written after the
 * add, once the new room id can be found. Both readPhoto and savePhoto go through the content
 * resolver.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevInfo;
import com.gl.RoomInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds a room ("TYPE" 1) or edits the room "ROOM_ID" ("TYPE" 2): its name and picture, either a
 * built-in one from DefaultPhoto (stored as "sysN") or a photo from the phone (kept as
 * files/room_&lt;id&gt;.jpg, as the room grids read it). A new room is bound to the first Thinker
 * host found. When the room has a camera ("HasCamera"), unticking it unbinds the camera. Saving
 * closes with result 9, on which RoomManagerAty reloads the rooms.
 */
public class RoomAddAty extends Activity {

	private static final int REQUEST_DEFAULT_PHOTO = 1;
	private static final int REQUEST_PICK_PHOTO = 2;
	private static final int RESULT_DEFAULT_PHOTO = 86;

	private int[] icon = {R.drawable.parlour, R.drawable.bedroom1, R.drawable.bedroom2, R.drawable.bedroom3,
			R.drawable.cook, R.drawable.restaurant, R.drawable.studyroom, R.drawable.nursery,
			R.drawable.toilet, R.drawable.balcony};

	private boolean isEdit;
	private RoomInfo editRoom;
	private EditText etName;
	private ImageView imgRoom;
	private CheckBox cbCamera;
	/**
	 * Chosen built-in picture, -1 for none.
	 */
	private int sysPicture = -1;
	/**
	 * Chosen photo, null for none.
	 */
	private Uri photoUri;
	/**
	 * Whether the last savePhoto call wrote the picture file.
	 */
	private boolean photoSaved;
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Without the main screen or the published service, the handles used below are null. So
		// the app is relaunched from its launcher entry, this process is ended, and onCreate stops
		// here.
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			return;
		}
		setContentView(R.layout.room_add_aty);
		isEdit = getIntent().getIntExtra("TYPE", 1) == 2;
		ViewBar viewBar = (ViewBar) findViewById(R.id.viewbar);
		viewBar.settilteText(isEdit ? R.string.text_edit : R.string.room_add);
		viewBar.setrightText(R.string.save);
		viewBar.setrightTextIsvisible(true);
		viewBar.setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {
				save();
			}
		});
		etName = (EditText) findViewById(R.id.et_room_name);
		imgRoom = (ImageView) findViewById(R.id.img_room);
		cbCamera = (CheckBox) findViewById(R.id.cb_camera);
		// Hidden by default; it is shown only when an existing room is edited and the caller
		// passed HasCamera. save() uses this visibility to decide whether the tick matters.
		cbCamera.setVisibility(View.GONE);
		// The example image stays when showRoomPicture finds no picture for the room.
		imgRoom.setImageResource(R.drawable.room_img_example);
		if (isEdit) {
			int roomId = getIntent().getIntExtra("ROOM_ID", 0);
			// There is no break, so if several rooms share the id, the last one in the list is
			// edited.
			for (RoomInfo room : GlobalVariable.mRoomsHandle.getRoomList()) {
				if (room.getRoomId() == roomId) {
					editRoom = room;
				}
			}
			// An unknown ROOM_ID closes the screen before anything is shown.
			if (editRoom == null) {
				finish();
				return;
			}
			etName.setText(editRoom.getRoomName());
			showRoomPicture(editRoom);
			if (getIntent().getBooleanExtra("HasCamera", false)) {
				cbCamera.setVisibility(View.VISIBLE);
				cbCamera.setChecked(true);
			}
		}
		mItems.add(new DialogItem(R.string.text_regain_default_picture, R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				startActivityForResult(new Intent(RoomAddAty.this, DefaultPhoto.class), REQUEST_DEFAULT_PHOTO);
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_change_picture_from_phone, R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, REQUEST_PICK_PHOTO);
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
		imgRoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.createCustomDialog(RoomAddAty.this, mItems, R.style.CustomDialogNewT);
			}
		});
	}

	private void showRoomPicture(RoomInfo room) {
		String path = room.getPicturePath();
		String photoPath = getFilesDir().getAbsolutePath() + "/room_" + room.getRoomId() + ".jpg";
		// A "sysN" path takes its single digit after "sys" as an icon index. For example, "sys4"
		// shows icon[4], which is cook.
		if (path != null && path.length() > 3 && path.substring(0, 3).equals("sys")) {
			imgRoom.setImageResource(icon[Integer.valueOf(path.substring(3, 4))]);
		} else if (room.mRoomPictureId > 0 && room.mRoomPictureId <= icon.length) {
			imgRoom.setImageResource(icon[room.mRoomPictureId - 1]);
		} else if (new File(photoPath).exists()) {
			imgRoom.setImageBitmap(BitmapFactory.decodeFile(photoPath));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A built-in pick counts only when DefaultPhoto answers with 86 and data. Clearing
		// photoUri makes the last choice win at save time.
		if (requestCode == REQUEST_DEFAULT_PHOTO && resultCode == RESULT_DEFAULT_PHOTO && data != null) {
			sysPicture = data.getIntExtra("position", 0);
			photoUri = null;
			imgRoom.setImageResource(icon[sysPicture]);
		} else if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			// Cancelling the picker, or getting no Uri back, leaves the earlier choice in place.
			photoUri = data.getData();
			sysPicture = -1;
			Bitmap bitmap = readPhoto(photoUri);
			if (bitmap != null) {
				imgRoom.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Returns null when the Uri cannot be opened or BitmapFactory cannot decode the data. The
	 * stream is closed either way.
	 */
	private Bitmap readPhoto(Uri uri) {
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes the chosen photo as the room's picture file.
	 */
	private void savePhoto(int roomId) {
		// Reset first, so a success from an earlier call is not taken for this one.
		photoSaved = false;
		Bitmap bitmap = readPhoto(photoUri);
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getFilesDir().getAbsolutePath() + "/room_" + roomId + ".jpg");
			// This is a JPEG at quality 80. compress returning false leaves photoSaved false.
			photoSaved = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// A failed close may leave the file incomplete, so it counts as a failed save.
					photoSaved = false;
					e.printStackTrace();
				}
			}
		}
	}

	private void save() {
		String name = etName.getText().toString().trim();
		if (name.equals("")) {
			ToastUtils.show(this, R.string.text_input_name);
			return;
		}
		// Names with a ByteUtil.Stringlength over 24 are refused before anything is written.
		if (ByteUtil.Stringlength(name) > 24) {
			ToastUtils.show(this, R.string.text_number_limit);
			return;
		}
		byte result;
		if (isEdit) {
			// The photo is written before the room is touched, so a failed write leaves the room
			// unchanged and the screen open.
			if (sysPicture < 0 && photoUri != null) {
				savePhoto(editRoom.getRoomId());
				if (!photoSaved) {
					ToastUtils.show(this, R.string.text_operate_fail);
					return;
				}
			}
			editRoom.mRoomName = name;
			// A built-in pick stores "sysN" and zeroes mRoomPictureId. A photo clears both, so
			// showRoomPicture falls through to the file. With no new choice, the picture fields
			// are kept.
			if (sysPicture >= 0) {
				editRoom.mPicturePath = "sys" + sysPicture;
				editRoom.mRoomPictureId = 0;
			} else if (photoUri != null) {
				editRoom.mPicturePath = "";
				editRoom.mRoomPictureId = 0;
			}
			// The camera is unbound only when the box was offered and the user unticked it.
			if (cbCamera.getVisibility() == View.VISIBLE && !cbCamera.isChecked()) {
				editRoom.mHasCamera = false;
				editRoom.mCameraId = 0;
			}
			result = GlobalVariable.mRoomsHandle.changeRoomAttr(editRoom);
		} else {
			ArrayList<RoomInfo> rooms = GlobalVariable.mRoomsHandle.getRoomList();
			// Stays 16 zero bytes when GatherUtil lists no host.
			byte[] hostMd5 = new byte[16];
			List<DevInfo> hosts = GatherUtil.getThinkerInfo();
			if (hosts != null && hosts.size() > 0) {
				hostMd5 = hosts.get(0).getDevMd5();
			}
			RoomInfo newRoom = new RoomInfo(0, rooms.size(), (byte) 0, hostMd5, (byte) 0, (byte) 0, (byte) 0,
					false, 0, name, sysPicture >= 0 ? "sys" + sysPicture : "", (byte) 0, " ");
			result = GlobalVariable.mRoomsHandle.addOneRoom(newRoom);
			// The photo needs the id the handle gave the new room, so it can only be written after
			// a successful add.
			if (result == 0 && photoUri != null) {
				// The new room is the one whose id was not listed before.
				for (RoomInfo room : GlobalVariable.mRoomsHandle.getRoomList()) {
					boolean known = false;
					for (RoomInfo old : rooms) {
						known = known || old.getRoomId() == room.getRoomId();
					}
					if (!known) {
						savePhoto(room.getRoomId());
						// A photo failure here only shows a toast. The room is already added, and
						// because result is 0 the screen still closes with the reload result.
						if (!photoSaved) {
							ToastUtils.show(this, R.string.text_operate_fail);
						}
					}
				}
			}
		}
		// A result of 0 from changeRoomAttr or addOneRoom means success. Any other value keeps the
		// screen open with a failure toast.
		if (result == 0) {
			setResult(GlobalVariable.ROOM_MANAGER_RESULT);
			finish();
		} else {
			ToastUtils.show(this, R.string.text_operate_fail);
		}
	}
}
