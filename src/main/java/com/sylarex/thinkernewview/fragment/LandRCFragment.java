/*
 * Shows one room's buttons as tiles in a draggable grid, followed by an add tile, above a child
 * live-view fragment, and turns taps into device actions or edits. Every handler works on the
 * shared current-room state in GlobalVariable: a tap first stores the tapped button as the
 * selected one, then the handler reads it, writes changes through the rooms handle and redraws by
 * refetching the button list. Redraws go from loadRC through the posted runnable to loadRoomBtn
 * and drawBtn, all on the main-thread handler, and the isShake flag decides whether tiles are
 * drawn and shaken in edit mode. Dragging a tile enters edit mode, where a tap opens a menu to
 * rename, set a picture through the pick-or-capture-then-crop chain in photoResult, restore the
 * default picture, or delete. A broadcast receiver registered in onCreateView and removed in
 * onDestroyView triggers redraws, and onCreateView must run before most public methods because
 * they use dgv and the live-view fragment it creates.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.animoto.android.views.DraggableGridView;
import com.animoto.android.views.OnRearrangeListener;
import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinernewview.router.data.GlobalVars;
import com.sylarex.thinkernewview.Activity.RoomDeviceChooseAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.LandControlCamera;
import com.sylarex.thinkernewview.camera.LandLiveViewFragment;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.CustomViewPager;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.OnViewpagerDragged;
import com.sylarex.thinkernewview.custom.OnViewpagerDraggedUp;
import com.sylarex.thinkernewview.custom.OnViewpagerItemUp;
import com.sylarex.thinkernewview.custom.OnViewpagerUp;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.indicator.LandScapeViewPagerIndicator;
import com.sylarex.thinkernewview.rc.ActivityRemoteControl;
import com.sylarex.thinkernewview.tusi.ProgressTool;
import com.sylarex.thinkernewview.tusi.ProgressToolOption;
import com.sylarex.thinkernewview.util.DensityUtil;
import com.sylarex.thinkernewview.util.DevInfoUtils;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.GuideViewUtils;
import com.sylarex.thinkernewview.util.ImageUtils;
import com.sylarex.thinkernewview.util.LandRcCreateUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevConnectState;
import com.gl.DevInfo;
import com.gl.GlSlaveType;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.KeySubtype;
import com.gl.QuickKeyInfo;
import com.gl.RcCodeCreateType;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RcKeyInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ValidFragment is suppressed because pages are meant to be built with the four-argument
 * constructor; the pager, indicator, room and parent fields it fills are read by onCreateView, the
 * grid listeners and hideControlCamera.
 */
@SuppressLint({"ValidFragment", "ClickableViewAccessibility"})
public class LandRCFragment extends Fragment {
    // Parent room-choose fragment; hideControlCamera reaches through it to turn its indicator's
    // item clicks back on.
    public LandRoomChooseFragment mContext;
    // Grid of button tiles. The add tile is always kept as its last child: drawBtn, createRC and
    // the receiver remove every child but the last, and startAnimation shakes all but the last.
    public DraggableGridView dgv;
    // Set by controlCamera when the control fragment is pushed and cleared by hideControlCamera;
    // closeCamera treats a non-null value as a sign that a back-stack entry may need popping.
    FragmentTransaction transaction;
    // Tile views rebuilt from the button list on each redraw and handed to the grid in one
    // addListView call.
    List<View> mListViews;
    // Passed to ImageUtils.getThumb as the subtype argument when the add tile is drawn.
    private final int AddIcon = 50;
    // Room given at construction; handed to the live-view fragment and to loadImg.
    private RoomInfo mRoomInfo;

    // Pager holding the room pages; its scrolling is turned off while a tile is dragged or tiles
    // shake, so a drag is not taken as a page swipe.
    private CustomViewPager viewPager;
    private LandScapeViewPagerIndicator mIndicator;

    // Edit-mode menu entries, rebuilt by setItems and shown when a tile is tapped while isShake is
    // true.
    private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
    // Quick keys of the last tapped button, fetched on every normal-mode tap; only the
    // remote-control branch uses them.
    ArrayList<QuickKeyInfo> linkKeyList;

    LandControlCamera controlCamera;
    // Labels for the air-code default quick keys, loaded in createRC.
    private String[] airKeyName;
    // Shake animation started on tiles in edit mode; setFillAfter in onCreateView keeps its end
    // state after it finishes.
    private Animation shake;
    private int i = 0;
    // Grid index of the tile tapped in edit mode; the rename, regain and delete entries use it to
    // index roomButtonInfoList, so it must still match the list when the menu entry runs.
    private int operateItemPosition;
    // Last RoomButtonInfo built and saved by changeButtonInfo.
    private RoomButtonInfo roomButton;
    // Sent as the "flag" extra when the device chooser is opened from the add tile.
    public int flag = 0;

    // External-storage "Temp" folder made by setItems; camera captures are written here.
    private File mTempDir;
    // Path of the file the camera was asked to write; photoResult reads it back because the
    // capture result intent is not used for the image location.
    private String mCurrentPhotoPath;
    private CustomAlertDialog dialogInput;
    private CustomAlertDialog.Builder customBuilderCancel;

    // Created with no looper argument, so it posts to the looper of the thread that built the
    // fragment; loadRC, loadImg and controlCamera rely on this to run their work back on that
    // thread.
    Handler handler = new Handler();

    // Edit-mode flag. When true, tiles are drawn in edit style and shake, and a tap opens the edit
    // menu instead of operating the device.
    private boolean isShake = false;
    private boolean roomButtonHasCustomPicture;
    private List<DevInfo> mDevInfos;
    // Learning menu shown when a key button has not been taught yet or its data is lost.
    private ArrayList<DialogItem> mStudyItems = new ArrayList<DialogItem>();
    // Progress dialog used while learning; its timeouts are set at the end of onCreateView.
    public ProgressTool progressTool;
    // Request code for the camera capture, checked in photoResult beside the Crop pick and crop
    // codes.
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1458;
    private CustomAlertDialog dialogCancel;
    // Menu for generating a code instead of learning one; opened from the third learning entry.
    private ArrayList<DialogItem> mCreateTypeItems = new ArrayList<DialogItem>();
    // Mirrors setUserVisibleHint; the receiver's host and feedback redraws and createRC's guides
    // run only while this is true.
    public boolean isVisible;
    // Grid position whose quick-button panel is open, or -1 when none is. Tapping the same tile
    // again closes the panel, and redraws use it to restore the darkened tile.
    private int curentShowButtonIndex = -1;
    public Thread thread;
    private String cropEndPath;
    private String inputName;
    // Child live-view fragment created in onCreateView; tap handlers, the runnable and several
    // public methods call into it, so they need onCreateView to have run.
    public LandLiveViewFragment fragment = null;
    private FragmentTransaction fragmentTransaction;
    // Button list most recently fetched by createRC or the feedback-response branch of the
    // receiver; both also store it as the current room's list.
    public ArrayList<RoomButtonInfo> mRoomButtonInfo;

    // Stores the collaborators only; views, menus, the receiver and the child fragment are all set
    // up later in onCreateView.
    public LandRCFragment(LandRoomChooseFragment fragmentLandRoomChoose, RoomInfo roomInfo, CustomViewPager viewPager, LandScapeViewPagerIndicator mIndicator) {
        mContext = fragmentLandRoomChoose;
        this.viewPager = viewPager;
        this.mRoomInfo = roomInfo;
        this.mIndicator = mIndicator;
    }
    public LandRCFragment() {
    }
    // Clears the support Fragment's private child manager by reflection after detaching, so a
    // later getChildFragmentManager call builds a new one instead of reusing the one tied to the
    // old host. A renamed or missing field surfaces as a RuntimeException.
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    // Unregisters before super so the receiver stops calling into the grid once the view is torn
    // down; it pairs with the registration in onCreateView, so the two must stay in step.
    @Override
    public void onDestroyView() {
        GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    // Fills the create-code menu with three generators and a cancel entry. Each generator marks
    // the selected button with the chosen type, asks the rooms handle to create a code for it,
    // flags the button as studied on a 0 result and redraws.
    private void setCreateCustom() {
        mCreateTypeItems.clear();
        mCreateTypeItems.add(new DialogItem(R.string.rf315_text, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                RcKeyInfo key = new RcKeyInfo((byte) 0, KeyCtlType.CTL_AUTO, "",
                        0, 0, 0, 0, "", KeyCtlState.CTL_STATE_NOTHING);
                // The button is the same object as the selected button, so its subtype is changed
                // in memory before createCodeForKey runs, whatever the call returns.
                RoomInfo roomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
                RoomButtonInfo button = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
                button.mRoomButtonSubtype = (byte) RcCodeCreateType.CODE_CREATE_TYPE_315M.ordinal();
                byte result = GlobalVariable.mRoomsHandle.createCodeForKey(roomInfo, button, key, RcCodeCreateType.CODE_CREATE_TYPE_315M);
                if (result == 0) {
                    GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonHasStudy = 1;
                }
                // Redraws right away even when creation failed, so the tile always shows the
                // current stored state.
                loadRC(0);
                super.onClick();
            }

        });
        // Same as the entry above, but for the 433M create type.
        mCreateTypeItems.add(new DialogItem(R.string.rf433_text, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {

                RcKeyInfo key = new RcKeyInfo((byte) 0, KeyCtlType.CTL_AUTO, "",
                        0, 0, 0, 0, "", KeyCtlState.CTL_STATE_NOTHING);
                RoomInfo roomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
                RoomButtonInfo button = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
                button.mRoomButtonSubtype = (byte) RcCodeCreateType.CODE_CREATE_TYPE_433M.ordinal();
                byte result = GlobalVariable.mRoomsHandle.createCodeForKey(roomInfo, button, key, RcCodeCreateType.CODE_CREATE_TYPE_433M);
                if (result == 0) {
                    GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonHasStudy = 1;
                }
                loadRC(0);
                super.onClick();
            }
        });
        // Same as the entries above, with the LIVO create type.
        mCreateTypeItems.add(new DialogItem(R.string.createcode_liwo_text, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                RcKeyInfo key = new RcKeyInfo((byte) 0, KeyCtlType.CTL_AUTO, "",
                        0, 0, 0, 0, "", KeyCtlState.CTL_STATE_NOTHING);
                RoomInfo roomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
                RoomButtonInfo button = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
                button.mRoomButtonSubtype = (byte) RcCodeCreateType.CODE_CREATE_TYPE_LIVO.ordinal();
                byte result = GlobalVariable.mRoomsHandle.createCodeForKey(roomInfo, button, key, RcCodeCreateType.CODE_CREATE_TYPE_LIVO);
                if (result == 0) {
                    GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonHasStudy = 1;
                }
                loadRC(0);
                super.onClick();
            }
        });
        // No override, so this entry only runs DialogItem's default click behavior.
        mCreateTypeItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));

    }

    // Fills the learning menu used by the key branch of onItemClick: IR learning, learning with
    // the COM key subtype, generating a code, and cancel. Every action works on the selected
    // button in GlobalVariable.mCurrentRoomInfo.
    private void setStudyCustom() {
        mStudyItems.clear();
        mStudyItems.add(new DialogItem(R.string.text_match, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                // Learning needs a known host and is refused while the host is reached only
                // through a remote link; in both cases a toast is shown and nothing is sent.
                if (GlobalVariable.mCurrentHost == null) {
                    ToastUtils.show(getActivity(), R.string.text_host_no_find);
                } else if (GlobalVariable.mCurrentHost != null && GlobalVariable.mCurrentHost.getDevLinkState() == DevConnectState.DEV_CONNECT_REMOTE) {
                    ToastUtils.show(getActivity(), R.string.text_cannot_study);
                } else {
                    // The progress dialog is shown before keyGoStudy, so its cancel button can
                    // abort learning on the host through thinkerCancelStudy.
                    showStudyDialog(GlobalVariable.context.getResources().getString(R.string.study_ir_tip), false, true);
                    // Shared flag recording which learning mode was started: this IR entry clears
                    // it, the macro entry below sets it.
                    GlobalVars.isMacroMatch = false;
                    RcKeyInfo KeyInfo = new RcKeyInfo((byte) 0, KeyCtlType.CTL_AUTO, "", 0, 0, 0, 0, "", KeyCtlState.CTL_STATE_NOTHING);
                    GlobalVariable.mRoomsHandle.keyGoStudy(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, KeyInfo, KeySubtype.KEY_SUBTYPE_IR);
                    super.onClick();
                }
            }

        });
        mStudyItems.add(new DialogItem(R.string.text_match_macro, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {

                if (GlobalVariable.mCurrentHost == null) {
                    ToastUtils.show(getActivity(), R.string.text_host_no_find);
                } else if (GlobalVariable.mCurrentHost != null && GlobalVariable.mCurrentHost.getDevLinkState() == DevConnectState.DEV_CONNECT_REMOTE) {
                    ToastUtils.show(getActivity(), R.string.text_cannot_study);
                } else {
                    // Same flow as the IR entry, but passes false as ispop, sets the macro flag
                    // and learns with the COM key subtype.
                    showStudyDialog(GlobalVariable.context.getResources().getString(R.string.study_ir_tip), false, false);
                    GlobalVars.isMacroMatch = true;
                    RcKeyInfo KeyInfo = new RcKeyInfo((byte) 0, KeyCtlType.CTL_AUTO, "", 0, 0, 0, 0, "", KeyCtlState.CTL_STATE_NOTHING);
                    GlobalVariable.mRoomsHandle.keyGoStudy(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, KeyInfo, KeySubtype.KEY_SUBTYPE_COM);
                    super.onClick();
                }
            }
        });
        mStudyItems.add(new DialogItem(R.string.text_match_create_code, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                // Opens the create-code menu, whose entries act on the same selected button.
                Tools.createCustomDialog(GlobalVariable.context, mCreateTypeItems, R.style.CustomDialogNewT);
                super.onClick();
            }
        });
        mStudyItems.add(new DialogItem(R.string.text_study_cancel, R.layout.custom_dialog_flat_cancel) {
            @Override
            public void onClick() {
                super.onClick();
            }

        });
    }

    // Rebuilds the edit menu so its entries read as one stacked list: rename always uses the top
    // layout, and when the delete entry is left out the regain entry takes the bottom layout in
    // its place. Also makes sure the camera temp folder exists.
    public void setItems() {
        mItems.clear();
        int deleteLayoutType = R.layout.custom_dialog_flat_bottom_normal;
        int regainLayoutType = R.layout.custom_dialog_flat_mid_normal;
        int editLayoutType = R.layout.custom_dialog_flat_mid_normal;
        int normalLayout = R.layout.custom_dialog_flat_mid_normal;
        // With isZhiHuiLimit set, delete is not added (see below), so regain is the last real
        // entry; otherwise regain sits in the middle and delete closes the list.
        if (GlobalVariable.isZhiHuiLimit) {
            regainLayoutType = R.layout.custom_dialog_flat_bottom_normal;
            editLayoutType = R.layout.custom_dialog_flat_top_normal_no_linear;
        } else {
            editLayoutType = R.layout.custom_dialog_flat_top_normal_no_linear;
            regainLayoutType = R.layout.custom_dialog_flat_mid_normal;
        }
        // Rename opens an input dialog filled with the current name. A non-blank name is saved
        // only if its default-charset bytes number 24 or fewer: eight CJK characters in UTF-8 are
        // 24 bytes and pass, nine are 27 and are not saved, with no message shown.
        mItems.add(new DialogItem(R.string.text_rename, editLayoutType) {
            @Override
            public void onClick() {
                final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(GlobalVariable.context);
                customBuilder.setTitle(R.string.text_input_name);
                // The positive slot carries the cancel label and only dismisses; the confirm label
                // sits on the negative slot, which does the save.
                customBuilder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                customBuilder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The input dialog is closed first; a blank entry then shows a tip whose
                        // button brings the same input dialog back, so the user can retry without
                        // reopening the menu.
                        customBuilderCancel = new CustomAlertDialog.Builder(GlobalVariable.context);
                        dialogInput.dismiss();
                        if (customBuilder.getEditString() != null && !customBuilder.getEditString().equals("")) {
                            inputName = customBuilder.getEditString();
                            if (inputName.toString().getBytes().length <= 24) {
                                // The list entry is changed in place and then saved; the grid is
                                // redrawn only on a 0 result.
                                RoomButtonInfo button = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(operateItemPosition);
                                button.mRoomButtonName = inputName;
                                byte result = GlobalVariable.mRoomsHandle.changeRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), button);
                                if (result == 0) {
                                    loadRC(0);
                                }
                            }
                        } else {
                            customBuilderCancel.setTitle(R.string.text_tip);
                            customBuilderCancel.setMessage(R.string.text_input_blank);
                            customBuilderCancel.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialogCancel.dismiss();
                                    dialogInput.show();
                                }
                            });
                            dialogCancel = customBuilderCancel.create(DialogType.Common);
                            dialogCancel.show();
                        }
                    }
                });
                dialogInput = customBuilder.create(DialogType.InputDialog);
                // Raises the soft keyboard for the edit field each time the input dialog appears.
                dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) GlobalVariable.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                customBuilder.setEditString(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(operateItemPosition).getRoomButtonName());
                dialogInput.show();
                super.onClick();
            }
        });

        // Opens the image picker from the parent fragment's activity; the result comes back as
        // Crop.REQUEST_PICK, which photoResult hands to beginCrop.
        mItems.add(new DialogItem(R.string.text_change_picture_from_phone, normalLayout) {
            @Override
            public void onClick() {
                Crop.pickImage(LandRCFragment.this.getParentFragment().getActivity());
                super.onClick();
            }
        });
        mItems.add(new DialogItem(R.string.text_change_picture_from_camera, normalLayout) {
            @Override
            public void onClick() {
                getImageFromCamera();
                super.onClick();
            }
        });
        // Restores the default picture: changeButtonInfo saves a copy of the selected button with
        // no custom picture and an empty path, the old image file is deleted, and the grid is
        // redrawn after 20 ms with isShake set, so edit mode comes back with shaking tiles.
        mItems.add(new DialogItem(R.string.text_regain_default_picture, regainLayoutType) {
            @Override
            public void onClick() {
                stopAnimation();
                changeButtonInfo(false, "");
                isShake = true;
                // changeButtonInfo saved a new object and left the list entry alone, so this entry
                // still reports the old custom picture and its path, which is what lets the old
                // file be found and deleted here.
                RoomButtonInfo mButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(operateItemPosition);
                if (mButtonInfo != null) {
                    if (mButtonInfo.getRoomButtonHasCustomPicture() == true) {
                        String path = mButtonInfo.getRoomButtonPicturePath();
                        File file = new File(path);
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                }
                handler.postDelayed(runnable, 20);
                super.onClick();
            }
        });
        // Delete is offered only when isZhiHuiLimit is off.
        if (!GlobalVariable.isZhiHuiLimit) {
            mItems.add(new DialogItem(R.string.text_delete, deleteLayoutType) {
                @Override
                public void onClick() {
                    // After deleting by id, the fresh list is renumbered 0..n-1 and every entry
                    // saved, so orders stay dense: deleting order 1 from orders 0,1,2 leaves 0,2,
                    // which become 0,1. The renumbering runs whether or not the delete succeeded.
                    RoomButtonInfo roomButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(operateItemPosition);
                    byte result = GlobalVariable.mRoomsHandle.deletRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), roomButtonInfo.getRoomButtonId());
                    List<RoomButtonInfo> mRoomButtonInfos = GlobalVariable.mRoomsHandle.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
                    for (int i = 0; i < mRoomButtonInfos.size(); i++) {
                        mRoomButtonInfos.get(i).mRoomButtonOrder = (byte) i;
                        GlobalVariable.mRoomsHandle.changeRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), mRoomButtonInfos.get(i));
                    }
                    if (result == 0) {
                        // The old list still holds the deleted button at operateItemPosition, so
                        // its custom picture can be removed before that entry is dropped and the
                        // list is replaced by the refetched one.
                        RoomButtonInfo mButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(operateItemPosition);
                        if (mButtonInfo != null) {
                            if (mButtonInfo.getRoomButtonHasCustomPicture() == true) {
                                String path = mButtonInfo.getRoomButtonPicturePath();
                                File file = new File(path);
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                        GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.remove(operateItemPosition);
                        GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = mRoomButtonInfos;

                        // Shaking stops with isShake false while the tile is removed and the rest
                        // are redrawn in edit style; isShake is then set again and shaking
                        // restarts 100 ms later, once the grid has laid out its new children.
                        isShake = false;
                        stopAnimation();
                        dgv.removeViewAt(operateItemPosition);
                        loadRoomBtn(true);
                        isShake = true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dgv.clearDarkBackground();
                                startAnimation();
                            }
                        }, 100);
                    }
                    super.onClick();
                }
            });
        }

        mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel) {
            @Override
            public void onClick() {
                super.onClick();
            }
        });
        // Created whenever setItems runs and the folder is missing; getImageFromCamera writes
        // captures into it.
        mTempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
    }

    // Each capture gets a name from the current time in milliseconds, for example Temp_camera plus
    // the millisecond count, so captures do not overwrite one another. The output path is kept in
    // mCurrentPhotoPath, and the camera is started from the parent fragment's activity, where the
    // result arrives.
    protected void getImageFromCamera() {
        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = "Temp_camera" + String.valueOf(System.currentTimeMillis());
        File photoFile = new File(mTempDir, fileName);
        Uri photoUri = Uri.fromFile(photoFile);
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        mCurrentPhotoPath = photoUri.getPath();
        getParentFragment().getActivity().startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
    }

    // Passes the flag to the live view's monitor as is, and does nothing while that fragment has
    // no monitor.
    public void setCameraVisible(boolean hidden) {
        if (fragment.monitor != null) {
            fragment.monitor.setIsvisible(hidden);
        }
    }

    // Entry point for activity results handed in from outside. Only RESULT_OK results go on: a
    // pick starts a crop of the picked image, a camera capture starts a crop of the saved file,
    // and a crop result is saved by handleCrop.
    public void photoResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == Crop.REQUEST_PICK) {
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
            // Nothing is done if no capture path was recorded, for example when no capture was
            // started from this fragment.
            if (mCurrentPhotoPath != null) {
                Uri uri = Uri.fromFile(new File(mCurrentPhotoPath));
                cameraBeginCrop(uri);
            }

        }
    }

    // Copies the whole file with one channel transfer. Failures opening either file are thrown to
    // the caller; a failure during the transfer is only printed, and both channels are closed in
    // the finally block either way.
    private void fileCopy(File dbFile, File backup) throws IOException {
        FileChannel inChannel = new FileInputStream(dbFile).getChannel();
        FileChannel outChannel = new FileOutputStream(backup).getChannel();
        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    // Copies the capture to cropEndPath, then starts a circular crop that reads the capture and
    // writes its result to cropEndPath. The crop is started from this fragment's activity, so its
    // result arrives there as Crop.REQUEST_CROP.
    private void cameraBeginCrop(Uri source) {
        Log.e("LandRCFragment", " cameraBeginCrop:");
        // No separator is added between the folder and the name, so the path lies next to the
        // files folder rather than inside it, for example .../filesthumb_btn.jpg.
        cropEndPath = getParentFragment().getActivity().getFilesDir().getAbsolutePath() + "thumb_btn.jpg";
        try {
            fileCopy(new File(mCurrentPhotoPath), new File(cropEndPath));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        File cropEndFile = new File(cropEndPath);
        Uri croppedEndUri = Uri.fromFile(cropEndFile);
        boolean isCircleCrop = true;
        new Crop(source).output(croppedEndUri).setCropType(isCircleCrop).start(getActivity());
    }

    // Starts a circular crop of the picked image with its output at the same cropEndPath that
    // cameraBeginCrop uses.
    private void beginCrop(Uri source) {
        Log.e("LandRCFragment", " beginCrop:");
        boolean isCircleCrop = true;
        cropEndPath = getParentFragment().getActivity().getFilesDir().getAbsolutePath() + "thumb_btn.jpg";
        File cropEndFile = new File(cropEndPath);
        Uri croppedEndUri = Uri.fromFile(cropEndFile);
        if (croppedEndUri != null) {
            new Crop(source).output(croppedEndUri).setCropType(isCircleCrop).start(getActivity());
        }
    }

    // Writes the bitmap as JPEG, starting at quality 80 and lowering it by 10 while the size
    // passes 30 KB. The KB test uses integer division, so 31,743 bytes count as 30 and stop the
    // loop, while 31,744 count as 31. At most nine encodings run, at 80 down to 0. Returns false
    // for a null bitmap or a failed write.
    public boolean compressBmpToFile(Bitmap bmp, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 80;
        boolean result = false;
        if (bmp != null) {
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，把压缩后的数据存放到baos中
            while (baos.toByteArray().length / 1024 > 30 && options > 0) {
                // 循环判断如果压缩后图片是否大于30kb,大于继续压缩
                baos.reset();// 重置baos即清空baos
                options -= 10;// 每次都减少10
                bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }

            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // Saves the cropped image as room_<roomId>_button_<buttonId>.jpg in the files folder, for
    // example room_3_button_7.jpg for room 3 and button 7. It then records the path on the
    // selected button, redraws after 20 ms and deletes the crop output. If compression fails, the
    // button and the crop output are left as they were.
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
            Uri path = Crop.getOutput(result);
            String fileName = getParentFragment().getActivity().getFilesDir().getAbsolutePath() + "/room_" + roomId + "_button_" + buttonId + ".jpg";
            if (this.compressBmpToFile(ImageUtils.getimage(path.getPath()), new File(fileName))) {
                String roomButtonPicturePath = fileName;
                changeButtonInfo(true, roomButtonPicturePath);
                handler.postDelayed(runnable, 20);
                File file = new File(path.getPath());
                if (file != null && file.exists()) {
                    file.delete();
                }
            }

        } else if (resultCode == Crop.RESULT_ERROR) {
            // Shows the crop library's error message for a failed crop.
            Toast.makeText(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    // Saves a new RoomButtonInfo that copies every field of the selected button but takes the
    // custom-picture flag and path from the arguments. The in-memory selected button and list are
    // not changed; the new values show up only after loadRoomBtn refetches the list. The
    // changeRoomButton result is not checked.
    private void changeButtonInfo(Boolean hasCustomPicutre, String roomButtonPicturePath) {
        int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
        int roomButtonOrder = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonOrder();
        RoomButtonTypeDefine roomButtonType = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonType();
        byte roomButtonSubtype = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSubtype();
        String roomButtonName = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonName();
        roomButtonHasCustomPicture = hasCustomPicutre;
        byte roomButtonHasStudy = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonHasStudy();
        boolean roomButtonHasQuickKey = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonHasQuickKey();
        byte roomButtonDevId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSlaveId();
        byte roomButtonRcPages = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonRcPages();
        RcIrCarrier roomButtonRcCarrier = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonRcCarrier();
        boolean roomButtonRcCodeInfoNeedSave = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonRcCodeInfoNeedSave();
        RcCodeInfo roomButtonRcCodeInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonRcCodeInfo();
        roomButton = new RoomButtonInfo(buttonId, roomButtonOrder, roomButtonType, roomButtonSubtype,
                roomButtonName, roomButtonHasCustomPicture, roomButtonPicturePath, roomButtonHasQuickKey,
                roomButtonHasStudy, roomButtonDevId, GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonDevMd5(),
                roomButtonRcPages, roomButtonRcCarrier, roomButtonRcCodeInfoNeedSave, roomButtonRcCodeInfo);
        GlobalVariable.mRoomsHandle.changeRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), roomButton);
    }

    // Builds the page in order: inflates the grid, loads the shake animation, registers the
    // receiver, loads the room's buttons and resolves its host, adds the add tile, builds the edit
    // menu and grid listeners, attaches the live-view child, starts its image load and sets up the
    // progress dialog with the learning and create menus.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_room_item_land, container, false);
        dgv = (DraggableGridView) view.findViewById(R.id.vgv);
        shake = AnimationUtils.loadAnimation(GlobalVariable.context, R.anim.shake_anim);
        shake.reset();
        shake.setFillAfter(true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshName");
        intentFilter.addAction("refreshRC");
        intentFilter.addAction("HostChange");
        intentFilter.addAction("onControlFb1Response");
        // Registered on the application context; onDestroyView unregisters it, so only a page
        // with a view receives these actions.
        GlobalVariable.context.registerReceiver(mBroadcastReceiver, intentFilter);
        // A null room or room id 0 skips loading the list and resolving the host, leaving the
        // shared list as it was.
        if (GlobalVariable.mCurrentRoomInfo.roomInfo != null && (GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId() != 0)) {
            GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
            currentHostInfo();
        }
        // The add tile is drawn by getThumb with no button info, the custom-remote type, AddIcon
        // as subtype and the localized add label.
        final ImageView firstAdd = new ImageView(GlobalVariable.context);
        firstAdd.setImageBitmap(ImageUtils.getThumb(null, RoomButtonTypeDefine.CUSTOM_RC, AddIcon,
                getResources().getString(R.string.text_add), false));
        // Only tints the tile gray while it is pressed and clears the tint on move or release;
        // returning false lets the click listener below still fire.
        firstAdd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("LandRcFrg", "onitemclick_onTouch");
                        firstAdd.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        break;
                    case MotionEvent.ACTION_UP:
                        firstAdd.clearColorFilter();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        firstAdd.clearColorFilter();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Added before any button tile; later redraws keep only the last child, so this tile must
        // remain the grid's last child.
        dgv.addView(firstAdd);
        firstAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters out rapid repeat taps. In an unbound room the bind prompt is
                // shown; otherwise the host is resolved, any open panel is closed, the device
                // chooser is opened for a result, and edit mode ends.
                if (!DensityUtil.isFastClick()) {
                    MobclickAgent.onEvent(getActivity(), "Room_Add_Btn_Click");
                    if (fragment.isbind == false) {
                        showdialog();
                    } else {
                        currentHostInfo();
                        curentShowButtonIndex = -1;
                        fragment.showLinkButton(false);
                        Intent intent = new Intent();
                        Bundle _bundle = new Bundle();
                        intent.putExtras(_bundle);
                        intent.setClass(GlobalVariable.context, RoomDeviceChooseAty.class);
                        intent.putExtra("flag", flag);
                        startActivityForResult(intent, GlobalVariable.RCTYPE_TYPE_CHOOSE_REQ);
                        isShake = false;
                        stopAnimation();
                        dgv.reorderChildren();
                    }
                }
            }
        });
        setItems();
        // A long press starts a drag, so pager scrolling and indicator clicks are turned off;
        // returning false lets the grid go on with its own handling.
        dgv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                viewPager.setCanScroll(false);
                mIndicator.setItemClickAble(false);
                return false;
            }
        });
        // Dragging a tile turns on edit mode; the tiles start shaking when the drag ends, in the
        // dragged-up listener below.
        dgv.setOnViewpagerDraggedListener(new OnViewpagerDragged() {
            @Override
            public void ViewpagerDragged() {
                isShake = true;
                dgv.clearDarkBackground();
            }
        });
        // Leaves edit mode: stops shaking, redraws normal tiles, turns paging back on unless the
        // camera is showing and closes any open panel.
        dgv.setOnViewpagerUpListener(new OnViewpagerUp() {
            @Override
            public void ViewpagerUp() {
                isShake = false;
                stopAnimation();
                drawBtn(false);
                if (!GlobalVariable.isShowingCamera) {
                    viewPager.setCanScroll(true);
                    mIndicator.setItemClickAble(true);
                }
                curentShowButtonIndex = -1;
                fragment.showLinkButton(false);
                dgv.clearDarkBackground();
            }
        });
        dgv.setOnViewpagerItemUp(new OnViewpagerItemUp() {
            @Override
            public void ViewpagerItemUp() {
            }
        });
        // When a drag ends, paging comes back unless the camera is showing. In edit mode the tiles
        // are redrawn in edit style and shake, and the edit-cancel guide is shown after 100 ms
        // only the first time, since the isFirstEdit flag is saved before it is posted.
        dgv.setOnViewpagerDraggedUPListener(new OnViewpagerDraggedUp() {
            @Override
            public void ViewpagerDraggedUp(int new_Index) {
                if (!GlobalVariable.isShowingCamera) {
                    viewPager.setCanScroll(true);
                    mIndicator.setItemClickAble(true);
                }
                if (isShake) {
                    drawBtn(true);
                    startAnimation();
                    if (GlobalVariable.settings.getBoolean("isFirstEdit", true)) {
                        SharedPreferences.Editor ed = GlobalVariable.settings.edit();
                        ed.putBoolean("isFirstEdit", false);
                        ed.commit();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                GuideViewUtils.showRemoteBtnEditCancelGuide(GlobalVariable.context, dgv);
                            }
                        }, 100);
                    }
                }
            }
        });
        // Moves the entry from oldIndex to newIndex, then renumbers and saves every button: moving
        // index 0 to 2 in A,B,C gives B,C,A with orders 0,1,2. A negative oldIndex is ignored;
        // otherwise edit mode ends.
        dgv.setOnRearrangeListener(new OnRearrangeListener() {
            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                if (oldIndex >= 0) {
                    RoomButtonInfo buttonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(oldIndex);
                    GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.remove(oldIndex);
                    GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.add(newIndex, buttonInfo);
                    for (int i = 0; i < GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size(); i++) {
                        RoomButtonInfo mButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(i);
                        mButtonInfo.mRoomButtonOrder = (byte) i;
                        GlobalVariable.mRoomsHandle.changeRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), mButtonInfo);
                    }
                    isShake = false;
                    stopAnimation();
                }
            }
        });

        dgv.onLongClickEable(true);
        // Positions outside the button list are ignored, which also covers the add tile as the
        // last child. The tapped button is stored as the selected one before any branch, so the
        // edit menu, crop and learning entries all act on it.
        dgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                int size = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size();
                if (position >= 0 && size > 0 && position < size) {
                    GlobalVariable.mCurrentRoomInfo.roomButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(position);
                    dgv.clearDarkBackground();
                    // In edit mode a tap only closes any open panel, records the position and
                    // opens the edit menu.
                    if (isShake == true) {
                        curentShowButtonIndex = -1;
                        fragment.showLinkButton(false);
                        operateItemPosition = position;
                        Tools.createCustomDialog(GlobalVariable.context, mItems, R.style.CustomDialogNewT);
                    } else {
                        // In normal mode an unbound room shows the bind prompt; otherwise the host
                        // is resolved and the action depends on the button type.
                        if (fragment.isbind == false) {
                            showdialog();
                        } else {
                            currentHostInfo();
                            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
                            int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
                            linkKeyList = GlobalVariable.mRoomsHandle.getButtonQuickKeyList(roomId, buttonId);

                            byte rcSubtype = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSubtype();
                            RoomButtonTypeDefine buttonType = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonType();
                            Map<String, String> map_value = new HashMap<String, String>();
                            // Door lock: needs a current host with a nonzero id. An online lock
                            // toggles the lock panel for this tile. An offline lock shows a toast
                            // and asks the host to refresh all states. If no lock matches the
                            // slave id, nothing happens.
                            if (buttonType == RoomButtonTypeDefine.DOORLOCK) {
                                map_value.put("button_type", "ROOM_BUTTON_TYPE_LOCK");
                                MobclickAgent.onEventValue(getActivity(), "Room_Button_Type", map_value, 1);
                                byte slaveId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSlaveId();
                                if (GlobalVariable.mCurrentHost != null && GlobalVariable.mCurrentHost.getDevId() != 0) {
                                    GlobalVariable.mDeviceData.doorLock = GlobalVariable.mSlaveHandle.thinkerGetDoorlockById(GlobalVariable.mCurrentHost.getDevId(), slaveId);

                                    if (GlobalVariable.mDeviceData.doorLock != null) {
                                        if (GlobalVariable.mDeviceData.doorLock.getSlaveCommand().getSlaveOnline() == true) {
                                            if (curentShowButtonIndex == position) {
                                                curentShowButtonIndex = -1;
                                                fragment.showLinkButton(false);
                                            } else {
                                                dgv.setDarkBackgrund(position);
                                                curentShowButtonIndex = position;
                                                fragment.showLockButton(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, GlobalVariable.mDeviceData.doorLock);
                                            }
                                        } else {
                                            ToastUtils.show(GlobalVariable.context, R.string.text_door_lock_offline);
                                            GlobalVariable.mSlaveHandle.thinkerGetAllState(GlobalVariable.mCurrentHost.getDevId());
                                        }
                                    }

                                } else {
                                    Toast.makeText(GlobalVariable.context, GlobalVariable.context.getResources().getString(R.string.text_host_offline), Toast.LENGTH_SHORT).show();
                                }
                            } else if (buttonType == RoomButtonTypeDefine.WIFI_PLUG) {
                                // 打开或关闭插座

                                map_value.put("button_type", "WIFI_PLUG");
                                // Wi-Fi plug: found by the button's device MD5 among known
                                // sockets. Any link state other than DEV_CONNECT_NOT_YET toggles
                                // the socket panel; otherwise, or when no socket matches, the
                                // panel is closed and a toast explains why.
                                MobclickAgent.onEventValue(getActivity(), "Room_Button_Type", map_value, 1);
                                dgv.clearDarkBackground();
                                DevInfo devInfo = DevInfoUtils.getSocketBymd5(
                                        MD5Generator.bytes2String(GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonDevMd5()));
                                if (devInfo != null) {
                                    if (devInfo.getDevLinkState() != DevConnectState.DEV_CONNECT_NOT_YET) {
                                        if (curentShowButtonIndex == position) {
                                            curentShowButtonIndex = -1;
                                            fragment.showLinkButton(false);
                                        } else {
                                            dgv.setDarkBackgrund(position);
                                            curentShowButtonIndex = position;
                                            fragment.showSocketButton(devInfo);
                                        }
                                    } else {
                                        curentShowButtonIndex = -1;
                                        fragment.showLinkButton(false);
                                        ToastUtils.show(GlobalVariable.context, R.string.text_not_connected);
                                    }
                                } else {
                                    curentShowButtonIndex = -1;
                                    fragment.showLinkButton(false);
                                    ToastUtils.show(GlobalVariable.context, R.string.text_no_host);
                                }
                            } else if (buttonType == RoomButtonTypeDefine.FEEDBACK_SWITCH) {
                                // Feedback switch: same flow as the door lock, but the offline
                                // toast depends on whether the slave is an IO_MODULA, the grid
                                // highlight is cleared, and the button subtype is passed to the
                                // panel.
                                map_value.put("button_type", "FEEDBACK_SWITCH");
                                MobclickAgent.onEventValue(getActivity(), "Room_Button_Type", map_value, 1);
                                byte slaveId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSlaveId();
                                if (GlobalVariable.mCurrentHost != null && GlobalVariable.mCurrentHost.getDevId() != 0) {
                                    GlobalVariable.mDeviceData.fb1 = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(GlobalVariable.mCurrentHost.getDevId(), slaveId);
                                    if (GlobalVariable.mDeviceData.fb1 != null) {
                                        if (GlobalVariable.mDeviceData.fb1.getSlaveCommand().getSlaveOnline() == true) {
                                            if (curentShowButtonIndex == position) {
                                                curentShowButtonIndex = -1;
                                                fragment.showLinkButton(false);
                                            } else {
                                                dgv.setDarkBackgrund(position);
                                                curentShowButtonIndex = position;
                                                fragment.showFb1LinkButton(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo, GlobalVariable.mDeviceData.fb1, rcSubtype);
                                            }
                                        } else {
                                            dgv.clearDarkBackground();
                                            fragment.showLinkButton(false);
                                            if (GlobalVariable.mDeviceData.fb1.getSlaveCommand().mSlaveType == GlSlaveType.IO_MODULA) {
                                                ToastUtils.show(GlobalVariable.context, R.string.text_io_offline);
                                            } else {
                                                ToastUtils.show(GlobalVariable.context, R.string.text_fb1_offline);
                                            }
                                            GlobalVariable.mSlaveHandle.thinkerGetAllState(GlobalVariable.mCurrentHost.getDevId());
                                        }
                                    }
                                } else {
                                    dgv.clearDarkBackground();
                                    ToastUtils.show(GlobalVariable.context, GlobalVariable.context.getResources().getString(R.string.text_host_offline));
                                }
                            } else if (buttonType == RoomButtonTypeDefine.KEY) {

                                // Key: the room must have a host MD5 and a host that is not in the
                                // DEV_CONNECT_NOT_YET state. An untaught key opens the learning
                                // menu; a taught key is sent, and a result of 2 shows a data-lost
                                // toast and opens the learning menu again.
                                map_value.put("button_type", "KEY");
                                MobclickAgent.onEventValue(getActivity(), "Room_Button_Type", map_value, 1);
                                fragment.showLinkButton(false);
                                if (GlobalVariable.mCurrentRoomInfo.roomInfo.getHostDevMd5() == null) {
                                    ToastUtils.show(GlobalVariable.context, GlobalVariable.context.getResources().getString(R.string.text_not_bind));
                                } else {
                                    if (MD5Generator.bytes2String(GlobalVariable.mCurrentRoomInfo.roomInfo.getHostDevMd5()).equals("00000000000000000000000000000000")) {
                                        Toast.makeText(GlobalVariable.context, R.string.text_not_bind, Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (GlobalVariable.mCurrentHost != null) {
                                            if (GlobalVariable.mCurrentHost.getDevLinkState() == DevConnectState.DEV_CONNECT_NOT_YET) {
                                                ToastUtils.show(GlobalVariable.context, GlobalVariable.context.getResources().getString(R.string.text_not_connected));
                                            } else {
                                                byte isStudy = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonHasStudy();
                                                if (isStudy == 0) {
                                                    // Marks this fragment as the screen that started
                                                    // learning, in the shared studyActivity value,
                                                    // before the learning menu opens.
                                                    GlobalVariable.studyActivity = GlobalVariable.STUDY_FRAGMENT_RCFRAGMENT;
                                                    Tools.createCustomDialog(GlobalVariable.context, mStudyItems, R.style.CustomDialogNewT);
                                                } else {
                                                    Log.e("LandRcFragment", "sendKey");
                                                    RcKeyInfo KeyInfo = new RcKeyInfo((byte) 0, KeyCtlType.CTL_AUTO, "", 0, 0, 0, 0, "", KeyCtlState.CTL_STATE_NOTHING);
                                                    byte result = GlobalVariable.mRoomsHandle.sendKey(GlobalVariable.mCurrentRoomInfo.roomInfo, GlobalVariable.mCurrentRoomInfo.roomButtonInfo,
                                                            KeyInfo);
                                                    if (result == 2) {
                                                        ToastUtils.show(GlobalVariable.context, getText(R.string.text_data_lost));
                                                        GlobalVariable.studyActivity = GlobalVariable.STUDY_FRAGMENT_RCFRAGMENT;
                                                        Tools.createCustomDialog(GlobalVariable.context, mStudyItems, R.style.CustomDialogNewT);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            } else if (buttonType == RoomButtonTypeDefine.ONE_KEY_MACRO) {
                                // One-key macro: started on the current host, with the button's
                                // slave id as the macro id; no analytics event is sent for this
                                // type.
                                if (GlobalVariable.mCurrentHost != null) {
                                    GlobalVariable.mMacroHandle.macroStart(GlobalVariable.mCurrentHost.getDevId(), GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSlaveId());
                                } else {
                                    ToastUtils.show(GlobalVariable.context, R.string.text_host_no_find);
                                }
                            } else {
                                // Any other type is a remote control: with quick keys the tap
                                // toggles their panel; with none, the panel is closed and the full
                                // remote-control screen opens.
                                if (linkKeyList.size() > 0) {
                                    map_value.put("button_type", "CUSTOM_RC1");
                                    MobclickAgent.onEventValue(getActivity(), "Room_Button_Type", map_value, 1);
                                    if (curentShowButtonIndex == position) {
                                        curentShowButtonIndex = -1;
                                        fragment.showLinkButton(false);
                                    } else {
                                        dgv.setDarkBackgrund(position);
                                        curentShowButtonIndex = position;
                                        fragment.showLinkButton(linkKeyList);
                                    }
                                } else {
                                    map_value.put("button_type", "CUSTOM_RC2");
                                    MobclickAgent.onEventValue(getActivity(), "Room_Button_Type", map_value, 1);
                                    curentShowButtonIndex = -1;
                                    fragment.showLinkButton(false);
                                    Intent intent = new Intent();
                                    intent.setClass(GlobalVariable.context, ActivityRemoteControl.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        });
        // The live view replaces whatever is in the ll container under the tag "camera"; commit is
        // asynchronous, so the child may not be attached yet when loadImg posts its work.
        fragment = new LandLiveViewFragment(this, mRoomInfo, viewPager);
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ll, fragment, "camera");
        fragmentTransaction.commit();
        loadImg(mRoomInfo);
        // Timeouts for the learning progress dialog; waittingTimeout is set to 0 here.
        progressTool = new ProgressTool(GlobalVariable.context);
        ProgressToolOption option = new ProgressToolOption();
        option.longTimeout = 1600;
        option.shortTimeout = 1000;
        option.waittingTimeout = 0;
        option.showImage = true;
        progressTool.setOption(option);
        // setStudyCustom's create entry refers to mCreateTypeItems, which is filled on the next
        // line; the list is read only when that entry is tapped, so this order works.
        setStudyCustom();
        setCreateCustom();
        return view;
    }

    // Walks the gathered devices and makes the first one whose MD5 string equals the room's host
    // MD5 the current host, then returns. With no match, an empty list or a null room,
    // mCurrentHost keeps its old value.
    private void currentHostInfo() {
        mDevInfos = GatherUtil.getThinkerInfo();
        if (mDevInfos != null && mDevInfos.size() > 0) {
            for (int j = 0; j < mDevInfos.size(); j++) {
                DevInfo info = mDevInfos.get(j);
                byte[] md5 = info.getDevMd5();
                String md5Str = MD5Generator.bytes2String(md5);
                if (GlobalVariable.mCurrentRoomInfo.roomInfo != null) {
                    String roomMD5 = MD5Generator.bytes2String(GlobalVariable.mCurrentRoomInfo.roomInfo.getHostDevMd5());
                    if (roomMD5 != null) {
                        if (md5Str.equals(roomMD5)) {
                            GlobalVariable.mCurrentHost = info;
                            GlobalVariable.mCurrentHost.mDevId = info.getDevId();
                            return;
                        }
                    }
                }
            }
        }
    }

    // Tells the user the room has no bound host; the go-to-bind button closes the dialog and asks
    // the live-view fragment to open its settings through startMoreParameter.
    private void showdialog() {
        customBuilderCancel = new CustomAlertDialog.Builder(getActivity());
        customBuilderCancel.setTitle(getActivity().getResources().getString(R.string.warm_prompt)).setMessage(R.string.text_room_ubind_host);
        customBuilderCancel.setPositiveButton(R.string.text_goto_bind, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                fragment.startMoreParameter();
            }
        });
        customBuilderCancel.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialogCancel = customBuilderCancel.create(DialogType.Common);
        dialogCancel.show();
    }

    // Swaps the camera control fragment into the frame container and hides the grid. The worker
    // thread only sets up a looper and posts to the main handler; the posted runnable quits that
    // looper, which ends Looper.loop and lets the worker finish, then commits the transaction on
    // the main thread.
    public void controlCamera() {
        dgv.clearDarkBackground();
        Thread th = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                final Looper looper = Looper.myLooper();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        looper.quit();
                        transaction = getChildFragmentManager().beginTransaction();
                        controlCamera = new LandControlCamera(fragment, LandRCFragment.this);
                        transaction.replace(R.id.frame, controlCamera, "control");
                        // The back-stack entry is what hideControlCamera and closeCamera pop to
                        // remove the control view.
                        transaction.addToBackStack("");
                        transaction.commit();
                        dgv.setVisibility(View.GONE);
                    }

                });

                Looper.loop();
            }

        };
        th.start();
    }

    // Undoes controlCamera: pops the control fragment, clears transaction, restores the camera
    // image and the grid, and turns the parent's indicator clicks back on.
    public void hideControlCamera() {
        getChildFragmentManager().popBackStack();
        transaction = null;
        fragment.showCameraImg();
        dgv.setVisibility(View.VISIBLE);
        mContext.mIndicator.setItemClickAble(true);
    }

    // Pops the back stack only when the grid is hidden or a control transaction is recorded, and
    // shows the grid again; unlike hideControlCamera it leaves transaction set.
    public void closeCamera(boolean delete) {
        if (dgv != null) {
            if ((dgv.getVisibility() == View.GONE) || (transaction != null)) {
                getChildFragmentManager().popBackStack();
                dgv.setVisibility(View.VISIBLE);
            }

        }
    }

    // With studyDone true, the dialog gets an extra button that reports success, shows the
    // learn-again prompt and re-enters learning on the host. Both forms cancel learning on the
    // host through their cancel button or when the dialog is dismissed. Each call in this class
    // passes false. The host is read when clicked, so mCurrentHost must still be set then.
    private void showStudyDialog(String title, boolean studyDone, final boolean ispop) {
        if (studyDone) {
            progressTool.showDialog(title, true, true, new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressTool.showSuccess();
                    showStudyDialog(GlobalVariable.context.getResources().getString(R.string.study_ir_ag_tip), false, ispop);
                    GlobalVariable.mThinkerHandle.thinkerEnterStudy(GlobalVariable.mCurrentHost.getDevId());
                }
            }, new android.view.View.OnClickListener() {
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
            }, ispop);
        } else {
            progressTool.showDialog(title, false, true, null, new android.view.View.OnClickListener() {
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
            }, ispop);
        }
    }

    // The worker thread only posts to the main handler, so the live-view fragment's loadImg runs
    // on the main thread after this returns.
    public void loadImg(final RoomInfo roomInfo) {
        thread = new Thread() {
            @Override
            public void run() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        fragment.loadImg(roomInfo);
                    }

                });
            }
        };
        thread.start();
    }

    // Passes device changes on to the live-view fragment's online-state check.
    public void devInfoChange() {
        fragment.tHIsOnLine();
    }

    // Refetches the button list only when the current room id is in the global room list;
    // otherwise the old list is redrawn. iSEdit is passed on to drawBtn.
    private void loadRoomBtn(final boolean iSEdit) {
        for (RoomInfo room : GlobalVariable.mRoomInfoList) {
            if (GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId() == room.getRoomId()) {
                GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
            }
        }
        drawBtn(iSEdit);
    }

    /**
     * 重绘界面
     */
    private void drawBtn(boolean iSEdit) {
        // Removes every child but the last, the add tile, then builds one thumbnail per button, in
        // edit style when iSEdit is set. With an empty list nothing is added and the open panel's
        // highlight is not restored.
        if (dgv.getChildCount() > 1) {
            dgv.removeViews(0, dgv.getChildCount() - 1);
        }
        mListViews = new ArrayList<View>();
        for (RoomButtonInfo btnInfo : GlobalVariable.mCurrentRoomInfo.roomButtonInfoList) {
            ImageView view = new ImageView(GlobalVariable.context);
            view.setImageBitmap(ImageUtils.getThumb(btnInfo, btnInfo.getRoomButtonType(),
                    btnInfo.getRoomButtonSubtype(), btnInfo.getRoomButtonName(), iSEdit));
            mListViews.add(view);
        }
        if (mListViews.size() > 0) {
            dgv.addListView(mListViews);
            dgv.destroyDrawingCache();
            dgv.postInvalidate();
            // Redrawing drops the darkened background, so it is set again for the tile whose panel
            // is still open.
            if (fragment.isQuickbuttonShow()) {
                if (curentShowButtonIndex != -1) {
                    dgv.setDarkBackgrund(curentShowButtonIndex);
                }
            }
        }
    }

    public void clearDarkBackground() {
        dgv.clearDarkBackground();
    }

    // When the page leaves view, the open panel, the tile highlight and any showing camera are
    // closed. The null checks matter because the pager can call this before onCreateView has
    // created the child fragment and the grid.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisible = isVisibleToUser;
        if (!isVisibleToUser) {
            if (fragment != null) {
                fragment.showLinkButton(false);
            }
            if (dgv != null) {
                dgv.clearDarkBackground();
            }
            if (GlobalVariable.isShowingCamera && fragment != null) {
                fragment.closeCamera();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    // Reacts to the actions registered in onCreateView: name and remote changes reload through
    // loadRC even when the page is hidden; host changes redraw normal tiles, and feedback
    // responses refetch the list and rebuild the tiles, only while the page is visible.
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refreshName") || action.equals("refreshRC")) {
                Log.e("refreshRC", "refreshRC");
                loadRC(0);
            }
            if (action.equals("HostChange") && isVisible) {
                Log.e("LandRcFrg", " HostChange");
                drawBtn(false);
            }
            if (action.equals("onControlFb1Response") && isVisible) {
                // Rebuilt inline rather than through drawBtn so the list is refetched from the
                // rooms handle whatever the global room list holds.
                mListViews = new ArrayList<View>();
                if (dgv.getChildCount() > 1) {
                    dgv.removeViews(0, dgv.getChildCount() - 1);
                }
                mRoomButtonInfo = GlobalVariable.mRoomsHandle.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
                GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = mRoomButtonInfo;
                for (int i = 0; i < mRoomButtonInfo.size(); i++) {
                    ImageView view = new ImageView(GlobalVariable.context);
                    view.setImageBitmap(ImageUtils.getThumb(mRoomButtonInfo.get(i), mRoomButtonInfo.get(i).getRoomButtonType(),
                            mRoomButtonInfo.get(i).getRoomButtonSubtype(), mRoomButtonInfo.get(i).getRoomButtonName(), false));
                    mListViews.add(view);
                }
                dgv.addListView(mListViews);
                dgv.destroyDrawingCache();
                dgv.postInvalidate();
                if (fragment.isQuickbuttonShow()) {
                    dgv.setDarkBackgrund(curentShowButtonIndex);
                }

            }
        }
    };

    // The worker thread only schedules the shared runnable on the main handler after time
    // milliseconds; all redraw work then runs on the main thread.
    public void loadRC(final int time) {
        Thread th = new Thread() {
            @Override
            public void run() {
                handler.postDelayed(runnable, time);
            }
        };
        th.start();
    }

    // Shared redraw step: stops shaking, reloads and redraws the tiles in the current mode,
    // restarts shaking if edit mode is on so the new views shake too, then refreshes the live
    // view's online state. It does nothing before the grid exists.
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (dgv != null) {
                if (isShake) {
                    stopAnimation();
                }
                loadRoomBtn(isShake);
                if (isShake) {
                    startAnimation();
                }
                fragment.tHIsOnLine();
            }
        }
    };

    public void changeCameraState() {
        fragment.changeCameraState();
    }

    public void quiteCamera() {
        fragment.closeCamera();
    }

    // Shakes every tile but the last child, the add tile, and blocks long clicks, indicator clicks
    // and paging so edit mode has sole use of touches.
    private void startAnimation() {
        dgv.clearDisappearingChildren();
        int count = dgv.getChildCount();
        for (int i = 0; i < count - 1; i++) {
            View view = dgv.getChildAt(i);
            view.startAnimation(shake);
        }
        dgv.setLongClickable(false);
        mIndicator.setItemClickAble(false);
        viewPager.setCanScroll(false);
    }

    // Clears animation on every child, add tile included, and re-enables long clicks; paging and
    // indicator clicks are left off, and the callers that leave edit mode turn them back on.
    private void stopAnimation() {
        dgv.clearDisappearingChildren();
        int count = dgv.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = dgv.getChildAt(i);
            view.clearAnimation();
            view.destroyDrawingCache();
        }
        dgv.clearAnimation();
        dgv.setLongClickable(true);
        dgv.clearDarkBackground();
        dgv.clearDisappearingChildren();
        dgv.destroyDrawingCache();
        dgv.postInvalidate();
    }

    // Redraws all tiles from a fresh list, shows one-time guides, then writes default key layouts.
    // With isCopy, every STB-code and TV-code button gets its defaults; otherwise only the last
    // button in the list does, by its subtype, unless it is a feedback switch.
    public void createRC(boolean isCopy) {
        mListViews = new ArrayList<View>();
        if (dgv.getChildCount() > 1) {
            dgv.removeViews(0, dgv.getChildCount() - 1);
        }
        mRoomButtonInfo = GlobalVariable.mRoomsHandle.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
        GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = mRoomButtonInfo;
        for (RoomButtonInfo roomButtonInfo : mRoomButtonInfo) {
            ImageView view = new ImageView(GlobalVariable.context);
            view.setImageBitmap(ImageUtils.getThumb(roomButtonInfo, roomButtonInfo.getRoomButtonType(),
                    roomButtonInfo.getRoomButtonSubtype(), roomButtonInfo.getRoomButtonName(), false));
            mListViews.add(view);
        }

        dgv.addListView(mListViews);

        // The flags start true. When the first button in a room brings the count to 1, the edit
        // guide is shown and isFirstAddBtn is cleared. With more buttons and both flags set, both
        // are cleared and the edit guide shows, so the reorder guide is skipped. Otherwise the
        // reorder guide shows once. The 300 ms delay lets the grid lay out child 0.
        if (mRoomButtonInfo.size() == 1 &&
                (GlobalVariable.settings.getBoolean("isFirstAddBtn", true)) && isVisible) {
            SharedPreferences.Editor ed = GlobalVariable.settings.edit();
            ed.putBoolean("isFirstAddBtn", false);
            ed.commit();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    GuideViewUtils.showRemoteBtnEditGuide(GlobalVariable.context, dgv.getChildAt(0), false);
                }
            }, 300);

        } else if (mRoomButtonInfo.size() > 1) {
            if ((GlobalVariable.settings.getBoolean("isSecondAddBtn", true)
                    && GlobalVariable.settings.getBoolean("isFirstAddBtn", true)) && isVisible) {
                SharedPreferences.Editor ed = GlobalVariable.settings.edit();
                ed.putBoolean("isFirstAddBtn", false);
                ed.putBoolean("isSecondAddBtn", false);
                ed.commit();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        GuideViewUtils.showRemoteBtnEditGuide(GlobalVariable.context, dgv.getChildAt(0), true);
                    }
                }, 300);
            } else if ((GlobalVariable.settings.getBoolean("isSecondAddBtn", true)) && isVisible) {
                SharedPreferences.Editor ed = GlobalVariable.settings.edit();
                ed.putBoolean("isSecondAddBtn", false);
                ed.commit();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        GuideViewUtils.showRemoteBtnReSortlGuide(GlobalVariable.context, dgv.getChildAt(0));
                    }
                }, 300);
            }
        }
        RcSubtype rcSubtype;
        if (isCopy) {
            for (int i = 0; i < mRoomButtonInfo.size(); i++) {
                RoomButtonInfo roomButtonInfo = mRoomButtonInfo.get(i);
                int buttonId = roomButtonInfo.getRoomButtonId();
                int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
                // The stored subtype byte is used as an index into RcSubtype.values(), so it must
                // be a valid ordinal; any other value throws before the switch runs.
                rcSubtype = RcSubtype.values()[roomButtonInfo.getRoomButtonSubtype()];
                switch (rcSubtype) {
                    case RC_SUBTYPE_STB_CODE:
                        LandRcCreateUtils.createRCSTBLibDefault(GlobalVariable.context, roomId, buttonId, isCopy,
                                RcSubtype.RC_SUBTYPE_STB_CODE);
                        break;
                    case RC_SUBTYPE_TV_CODE:
                        LandRcCreateUtils.createRCTVLibDefault(GlobalVariable.context, roomId, buttonId, isCopy);
                        break;
                    default:
                        break;
                }
            }
        } else if (mRoomButtonInfo.size() > 0) {
            // Only the last entry of the refetched list gets defaults in this branch.
            RoomButtonInfo roomButtonInfo = mRoomButtonInfo.get(mRoomButtonInfo.size() - 1);
            int buttonId = roomButtonInfo.getRoomButtonId();
            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            if (roomButtonInfo.mRoomButtonType != RoomButtonTypeDefine.FEEDBACK_SWITCH) {
                rcSubtype = RcSubtype.values()[roomButtonInfo.getRoomButtonSubtype()];
                switch (rcSubtype) {
                    case RC_SUBTYPE_STB_CODE:
                        LandRcCreateUtils.createRCSTBLibDefault(GlobalVariable.context, roomId, buttonId, isCopy,
                                RcSubtype.RC_SUBTYPE_STB_CODE);
                        break;
                    case RC_SUBTYPE_TV_CODE:
                        LandRcCreateUtils.createRCTVLibDefault(GlobalVariable.context, roomId, buttonId, isCopy);
                        break;
                    case RC_SUBTYPE_AIR:
                        LandRcCreateUtils.createAirDefault(GlobalVariable.context, roomId, buttonId, isCopy);
                        break;
                    case RC_SUBTYPE_AIR_CODE:
                        if (!isCopy) {
                            airKeyName = GlobalVariable.context.getResources().getStringArray(R.array.air_key_name);
                            // Each number picks both the label from air_key_name and the key id,
                            // and the quick keys get orders 1 to 4: the first has label 0 and key
                            // 0, the third label 5 and key 5. These are added only when not
                            // copying.
                            int[] keyAir = {0, 1, 5, 4};
                            for (int i = 0; i < keyAir.length; i++) {
                                QuickKeyInfo quickKeyInfo = new QuickKeyInfo(0, (byte) (i + 1), airKeyName[keyAir[i]],
                                        (byte) keyAir[i], (byte) 0);
                                GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId, buttonId, quickKeyInfo);
                            }
                        }
                        break;
                    case RC_SUBTYPE_CURTAIN:
                        LandRcCreateUtils.createRCCurtainDefault(GlobalVariable.context, roomId, buttonId, isCopy);
                        break;
                    case RC_SUBTYPE_CUSTOM:
                        LandRcCreateUtils.createRCCustomDefault(GlobalVariable.context, roomId, buttonId, isCopy);
                        break;
                    case RC_SUBTYPE_DVD:
                        LandRcCreateUtils.createRCSoundDefault(GlobalVariable.context, roomId, buttonId, isCopy);
                        break;
                    case RC_SUBTYPE_FAN:
                        LandRcCreateUtils.createRCFanDefault(GlobalVariable.context, roomId, buttonId, isCopy);
                        break;
                    case RC_SUBTYPE_STB:
                        LandRcCreateUtils.createRCSTBLibDefault(GlobalVariable.context, roomId, buttonId, isCopy,
                                RcSubtype.RC_SUBTYPE_STB);
                        break;
                    case RC_SUBTYPE_TV:
                        LandRcCreateUtils.createRCTVDefault(GlobalVariable.context, roomId, buttonId, isCopy);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
