/*
 * Fills the item lists behind the scene editor's choice dialogs. Each method clears the given list
 * and adds a title row, option rows and a cancel row. The onClick handlers either pass the choice
 * on through an Intent or write it straight into an existing execute item. In the two set methods,
 * isOpenInterFace decides between starting OpenInterFaceDetilEditAty directly and answering the
 * calling activity; editSwitchCustom instead changes mExecuteItems in place and refreshes the
 * adapter.
 */
package com.sylarex.thinkernewview.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sylarex.thinkernewview.Activity.ChooseFB1ExecuteAty;
import com.sylarex.thinkernewview.Activity.Fb1NegationStateChoose;
import com.sylarex.thinkernewview.Activity.OpenInterFaceDetilEditAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.data.ExecuteItem;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.PlugCtrlState;

import java.util.ArrayList;

public class SceneUtils {
    /**
     * Both option rows store "ON" or "OFF" under SwitchNoOff in the shared bundle and copy it into
     * the intent. They then finish the activity, either after starting the edit screen with
     * buttonType 2 or after setting result code 64 for the caller's onActivityResult.
     */
    public static void setSwitchCustom(final Bundle bundle, final Intent intent,
                                       ArrayList<DialogItem> mSwitchItems, final Activity context, final boolean isOpenInterFace) {
        // Clearing first lets the same list be rebuilt on every call without stacking duplicate
        // rows.
        mSwitchItems.clear();
        // The title row overrides onClick with an empty body, so tapping it does nothing.
        mSwitchItems.add(new DialogItem(R.string.text_switch_state, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
            }
        });
        mSwitchItems.add(new DialogItem(R.string.text_NO, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                super.onClick();
                bundle.putString("SwitchNoOff", "ON");
                // putExtras copies the bundle's current entries into the intent, so the choice
                // must be stored in the bundle before this call.
                intent.putExtras(bundle);
                if (isOpenInterFace) {
                    intent.setClass(context, OpenInterFaceDetilEditAty.class);
                    intent.putExtra("buttonType", 2);
                    context.startActivity(intent);
                } else {
                    context.setResult(64, intent);
                }
                context.finish();
            }
        });
        mSwitchItems.add(new DialogItem(R.string.text_OFF, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                bundle.putString("SwitchNoOff", "OFF");
                intent.putExtras(bundle);
                if (isOpenInterFace) {
                    intent.setClass(context, OpenInterFaceDetilEditAty.class);
                    intent.putExtra("buttonType", 2);
                    context.startActivity(intent);
                } else {
                    context.setResult(64, intent);
                }
                super.onClick();
                context.finish();
            }
        });
        mSwitchItems.add(new DialogItem(R.string.crop__cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * 处理fb1场景选项功能
     *
     * @param intent
     * @param mFb1Items
     */
    public static void setFb1Custom(final Intent intent,
                                    ArrayList<DialogItem> mFb1Items, final Activity context, final boolean isOpenInterFace) {
        // Unlike the switch dialog, the state-control row finishes the activity only in
        // open-interface mode. Otherwise it starts ChooseFB1ExecuteAty for a result under
        // CHOOSE_FB1_EXECUTE_REQ and stays open to receive it.
        mFb1Items.clear();
        mFb1Items.add(new DialogItem(R.string.text_state_ontrol, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {

                super.onClick();
                intent.setClass(context, ChooseFB1ExecuteAty.class);
                if (isOpenInterFace) {
                    context.startActivity(intent);
                    context.finish();
                } else {
                    context.startActivityForResult(intent,
                            GlobalVariable.CHOOSE_FB1_EXECUTE_REQ);
                }
            }
        });
        mFb1Items.add(new DialogItem(R.string.text_negation_state, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                // When the current room button's subtype is 1, no further screen is needed: a
                // fresh bundle with negation set to true goes out at once, as buttonType 3 or as
                // result code 61. Any other subtype opens Fb1NegationStateChoose with the same
                // request code as the state-control row.
                if (GlobalVariable.mCurrentRoomInfo.roomButtonInfo
                        .getRoomButtonSubtype() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("negation", true);
                    bundle.putBoolean("", true);
                    bundle.putBoolean("", false);
                    bundle.putBoolean("", false);
                    bundle.putBoolean("", false);
                    // This local Intent shadows the intent parameter, so extras the caller put on
                    // the parameter do not travel with the negation result.
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    if (isOpenInterFace) {
                        intent.setClass(context,
                                OpenInterFaceDetilEditAty.class);
                        intent.putExtra("buttonType", 3);
                        context.startActivity(intent);
                    } else {
                        context.setResult(61, intent);
                    }
                    context.finish();
                } else {
                    intent.setClass(context, Fb1NegationStateChoose.class);
                    if (isOpenInterFace) {
                        context.startActivity(intent);
                        context.finish();
                    } else {
                        context.startActivityForResult(intent,
                                GlobalVariable.CHOOSE_FB1_EXECUTE_REQ);
                    }
                    super.onClick();
                }
            }
        });
        mFb1Items.add(new DialogItem(R.string.crop__cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * position is captured when the rows are built and only read on click, so it must still be a
     * valid index into mExecuteItems at that moment. An insertion or removal in between makes the
     * row edit a different item.
     */
    public static void editSwitchCustom(ArrayList<DialogItem> mSwitchItems,
                                        final int position, final Context context, final ArrayList<ExecuteItem> mExecuteItems, final CommonAdapter<ExecuteItem> mAdapter) {
        mSwitchItems.clear();
        mSwitchItems.add(new DialogItem(R.string.text_switch_state, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
            }
        });
        mSwitchItems.add(new DialogItem(R.string.text_NO, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                super.onClick();
                // The PlugCtrlState values written by the NO and OFF rows differ only in the fifth
                // argument: true here and false below.
                mExecuteItems.get(position).plugState = new PlugCtrlState(true, false, false, false, true, false, false, false);
                String describe = context.getResources().getString(R.string.text_lock_status_open);
                // The action name joins the button name and the chosen text with a hyphen, so a
                // button named Lamp gives "Lamp-" followed by the text_lock_status_open string.
                // ShowName keeps only that text.
                mExecuteItems.get(position).mActionName = mExecuteItems
                        .get(position).mButtonInfo.getRoomButtonName()
                        + "-" + describe;
                mExecuteItems.get(position).ShowName = describe;

                // Without this call the list keeps showing the old names until it is redrawn for
                // some other reason.
                mAdapter.notifyDataSetChanged();
            }
        });
        mSwitchItems.add(new DialogItem(R.string.text_OFF, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                mExecuteItems.get(position).plugState = new PlugCtrlState(true, false, false, false, false, false, false, false);
                String describe = context.getResources().getString(R.string.text_switch_off);
                mExecuteItems.get(position).mActionName = mExecuteItems
                        .get(position).mButtonInfo.getRoomButtonName()
                        + "-" + describe;
                mExecuteItems.get(position).ShowName = describe;
                mAdapter.notifyDataSetChanged();
            }
        });
        mSwitchItems.add(new DialogItem(R.string.crop__cancel, R.layout.custom_dialog_flat_cancel) {
            @Override
            public void onClick() {
                super.onClick();
            }
        });

    }
}
