/*
 * Shows the current rooms in a draggable grid with an extra "add room" tile at the end, and lets
 * the user delete rooms, add one or open one for editing. mRoomsInfo is a local copy of
 * GlobalVariable.mRoomInfoList with that tile appended, and grid positions index straight into it.
 * The top-bar right button switches delete mode on and off. Deletions go through
 * GlobalVariable.mRoomsHandle after a confirmation dialog. Adding and editing start RoomAddAty for
 * a result, and a returned resultCode of 9 rebuilds the list. isChange records that something
 * changed, so leaving sets result 10001; if MainActivity.mainIsOpen is false or there is no smart
 * service, the app is relaunched and this process is killed instead.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.glcustom.DragAdapter;
import com.sylarex.thinkernewview.glcustom.GLDragGridView;
import com.sylarex.thinkernewview.glcustom.OnClickDeleteItemListener;
import com.sylarex.thinkernewview.glcustom.OnClickDeleteListener;
import com.gl.RoomInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class RoomManagerAty extends Activity {

    /**
     * Reused for every launch of RoomAddAty from the grid click handler.
     */
    Intent intent;

    /**
     * While true, the grid shows delete controls and tapping a room does not open it for editing.
     */
    private boolean isDeleteMode = false;

    /**
     * Grid position captured when a delete icon is tapped, so the confirm handler that runs later
     * knows which mRoomsInfo entry to remove.
     */
    private int delID;

    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //无title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The no-title request above has to come before setContentView, which is why it precedes
        // the layout.
        setContentView(R.layout.aty_room_manager);
        // Every view and listener below is set up only inside this branch.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {

            topbar = (ViewBar) findViewById(R.id.topbar);
            topbar.setrightText(R.string.text_edit);
            topbar.setRightClick(new ViewBar.RightListener() {
                @Override
                public void rightClick() {
                    System.out.println("right click!!");
                    if (isDeleteMode == false) {
                        // Entering delete mode also starts the shake animation; leaving it only
                        // switches the mode off.
                        mDragGridView.setDeleteMode(true);
                        mDragGridView.shake();
                        isDeleteMode = true;
                        topbar.setrightText(R.string.text_done);
                    } else {
                        mDragGridView.setDeleteMode(false);
                        isDeleteMode = false;
                        topbar.setrightText(R.string.text_edit);
                    }
                }
            });
            topbar.setLeftClick(new ViewBar.LeftListener() {
                @Override
                public void leftClick() {
                    // Result 10001 is set only if a delete or reload happened while this screen
                    // was open.
                    if (isChange == true)
                        setResult(10001);
                    finish();
                }
            });

            // Cleared before copying so the list never holds leftover rooms or a second "add"
            // tile.
            mRoomsInfo.clear();

            for (RoomInfo roomInfo : GlobalVariable.mRoomInfoList) {
                mRoomsInfo.add(roomInfo);
            }

            // Placeholder room for the "add" tile, with id 0, zeroed fields and the room_add
            // string as its name; it is never sent to the rooms handle.
            RoomInfo gldRoomInfo = new RoomInfo(0, 0, (byte) 0, new byte[16],
                    (byte) 0, (byte) 0, (byte) 0, false, 0, getResources()
                    .getString(R.string.room_add), "", (byte) 0, " ");
            mDragGridView = (GLDragGridView) findViewById(R.id.grid_view);
            // Appended after the real rooms so it is always the last position, which the item
            // click handler relies on.
            mRoomsInfo.add(gldRoomInfo);
            mDragAdapter = new DragAdapter(this, mRoomsInfo);
            mDragGridView.setAdapter(mDragAdapter);
            mDragGridView.setDeleteMode(false);
            mDragGridView.setOnClickDeleteListener(new OnClickDeleteListener() {
                @Override
                public void onClickDelete(int id) {
                    delID = id;

                    CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
                            RoomManagerAty.this);
                    customBuilder
                            .setTitle(R.string.text_tip)
                            .setMessage(
                                    R.string.text_delete_desc);
                    customBuilder
                            .setPositiveButton(
                                    R.string.text_confirm,
                                    new DialogInterface.OnClickListener() {
                                        private String imgPath;

                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            // Only a return value of 0 from deletOneRoom leads to
                                            // the image removal, the list update and the
                                            // renumbering below.
                                            if (GlobalVariable.mRoomsHandle.deletOneRoom(mRoomsInfo
                                                    .get(delID)
                                                    .getRoomId()) == 0) {
                                                // The room image lives in the app files directory
                                                // under the room id, e.g. room id 7 gives
                                                // ".../room_7.jpg", so the path is built before the
                                                // entry is removed.
                                                imgPath = getFilesDir().getAbsolutePath()
                                                        + "/room_"
                                                        + mRoomsInfo.get(delID)
                                                        .getRoomId()
                                                        + ".jpg";
                                                File file = new File(imgPath);
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                                // Removing by position shifts later rooms down one,
                                                // and the "add" tile stays last.
                                                mRoomsInfo.remove(delID);
                                                mDragAdapter
                                                        .notifyDataSetChanged();

                                                // The global list is reloaded from the handle and
                                                // each room's mRoomOrder is rewritten as its index,
                                                // e.g. after deleting the middle of three rooms the
                                                // remaining two get orders 0 and 1.
                                                GlobalVariable.mRoomInfoList = GlobalVariable.mRoomsHandle.getRoomList();

                                                for (int i = 0; i < GlobalVariable.mRoomInfoList
                                                        .size(); i++) {
                                                    RoomInfo room = GlobalVariable.mRoomInfoList
                                                            .get(i);
                                                    room.mRoomOrder = (byte) i;
                                                    GlobalVariable.mRoomsHandle.changeRoomAttr(room);
                                                }
                                            }
                                            // Set on every confirm, so leaving the screen
                                            // afterwards reports result 10001.
                                            isChange = true;
                                            dialog.cancel();
                                        }

                                    });
                    customBuilder
                            .setNegativeButton(
                                    getResources().getString(R.string.text_cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialog.cancel();
                                        }
                                    });

                    Dialog dialog = customBuilder
                            .create(DialogType.Common);
                    dialog.show();

                }
            });
            mDragGridView
                    .setOnClickDeleteItemListener(new OnClickDeleteItemListener() {
                        @Override
                        public void onClickDeleteItem(int id) {
                        }
                    });
            mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int pos, long rowId) {
                    // the last item is the "add room" entry
                    if (pos == mRoomsInfo.size() - 1) {

                        intent = new Intent();
                        intent.setClass(RoomManagerAty.this, RoomAddAty.class);
                        // TYPE 1 asks RoomAddAty for a new room; request code 95 is used for both
                        // add and edit.
                        intent.putExtra("TYPE", 1);
                        startActivityForResult(intent, 95);

                    } else {

                        // In delete mode, taps on real rooms are ignored.
                        if (isDeleteMode == false) {

                            intent = new Intent();
                            intent.setClass(RoomManagerAty.this,
                                    RoomAddAty.class);
                            // TYPE 2 together with ROOM_ID and HasCamera opens an existing room
                            // for editing.
                            intent.putExtra("TYPE", 2);
                            intent.putExtra("HasCamera", mRoomsInfo.get(pos).getHasCamera());
                            intent.putExtra("ROOM_ID",
                                    mRoomsInfo.get(pos).getRoomId());
                            startActivityForResult(intent, 95);
                        }
                    }
                }
            });
        } else {
            // Restarts the app from its launcher intent in a new task, then ends this activity and
            // its process.
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 9 from RoomAddAty triggers a reload; any other result leaves the grid
        // as it is.
        if (resultCode == 9) {
            mRoomsInfo.clear();
            if (GlobalVariable.mRoomsHandle != null) {
                GlobalVariable.mRoomInfoList = GlobalVariable.mRoomsHandle.getRoomList();
                for (RoomInfo roomInfo : GlobalVariable.mRoomInfoList) {
                    mRoomsInfo.add(roomInfo);
                }
                // Unlike the tile built in onCreate, this placeholder's second argument is the
                // room count, cast to byte.
                RoomInfo gldRoomInfo = new RoomInfo(0,
                        (byte) GlobalVariable.mRoomInfoList.size(), (byte) 0,
                        new byte[16], (byte) 0, (byte) 0, (byte) 0, false, 0,
                        getResources().getString(
                                R.string.room_add), "", (byte) 0, " ");
                mRoomsInfo.add(gldRoomInfo);
                // The adapter was given mRoomsInfo itself, so refilling that list and notifying is
                // enough to redraw.
                mDragAdapter.notifyDataSetChanged();
                isChange = true;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the top-bar left button; false is returned for every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isChange == true)
                setResult(10001);
            finish();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are paired across onResume and onPause so the analytics agent
        // times this screen.
        MobclickAgent.onPageStart("RoomManagerAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RoomManagerAty");
        MobclickAgent.onPause(this);
    }

    Handler handler = new Handler();
    DragAdapter mDragAdapter;
    GLDragGridView mDragGridView;
    /**
     * Public, and set by both the delete confirmation and a reload after RoomAddAty.
     */
    public boolean isChange = false;
    private ViewBar topbar;
    /**
     * The real rooms followed by one "add" placeholder; grid positions, delID and the click
     * handler all index this list.
     */
    private ArrayList<RoomInfo> mRoomsInfo = new ArrayList<RoomInfo>();

}
