/*
 * Lists the actions of a combined scene, one ExecuteItem per row, showing each action's label,
 * delay and a status icon, plus a delete button. Rows that run another scene hide the delay, and
 * other rows put the room name before the action when button info is present. Tapping the delay
 * opens a numeric input dialog that writes the new value into the item and redraws the list.
 * Delete taps go to an OnRemoveClickListener with the row position, and the caller removes the
 * item. The bound row views are also recorded by position so the caller can reach them through
 * getmView.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.ExecuteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: LinkSceneActionAdapter
 * @Description: 组合场景执行动作的界面adapter
 */
public class LinkSceneActionAdapter extends BaseAdapter {

    /**
     * Held by reference, so the caller's add and remove operations on this list are what getCount
     * and getView see after notifyDataSetChanged.
     */
    private ArrayList<ExecuteItem> mDatas = new ArrayList<>();
    /**
     * A fresh buffer is made for each bind, so labels never collect text from earlier rows.
     */
    private StringBuffer stringBuffer;
    private Context context;
    private ViewHolder holder;
    /**
     * Holds the delay dialog that is open now; the confirm handler dismisses it through this
     * field.
     */
    private CustomAlertDialog dialogInput;
    private OnRemoveClickListener onRemoveClickListener;
    private OnEditActionListener onEditActionListener;

    /**
     * Rows are recycled, so several positions can map to the same view; only the entry written by
     * the latest bind of that view shows what it currently displays.
     */
    Map<Integer, View> mView = new HashMap<>();// 用来存储position的值和view
    /**
     * mItemLayoutId is accepted but not used; the row layout is fixed in getView.
     */
    public LinkSceneActionAdapter(Context context, ArrayList<ExecuteItem> mDatas, int mItemLayoutId) {
        this.mDatas = mDatas;
        this.context = context;

    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Gives the caller direct access to the live position-to-view map, not a copy.
     */
    public Map<Integer, View> getmView() {
        return mView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.scene_execute_action_item, null);
            holder = new ViewHolder();
            holder.actionName = (TextView) convertView.findViewById(R.id.link_action);
            holder.delAction = (Button) convertView.findViewById(R.id.remove_link_action);
            holder.delayTime = (TextView) convertView.findViewById(R.id.execute_delay);
            holder.timeUnit = (TextView) convertView.findViewById(R.id.execute_delay_unit);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mView.put(position, convertView);// 放置在holder的赋值后边
        final ExecuteItem item = mDatas.get(position);
        stringBuffer = new StringBuffer();
        // For a scene action the label is the carry-on prefix plus the scene name, and the delay
        // fields stay hidden, though their text is still set below.
        if (item.isSceneAction) {
            // 如果是场景的动作
            stringBuffer.append
                    (context.getResources().getString(R.string.text_carray_on_scene))
                    .append(item.getmActionName());
            //设置延时时间，设置不可用
            holder.delayTime.setVisibility(View.INVISIBLE);
            holder.timeUnit.setVisibility(View.INVISIBLE);
        } else {
            //设置可用
            holder.delayTime.setVisibility(View.VISIBLE);
            holder.timeUnit.setVisibility(View.VISIBLE);
            // With button info, a room named R and an action named A give the label R:A; without
            // it only A is shown.
            if (item.getmButtonInfo() != null) {
                stringBuffer.append(item.mRoomInfo.getRoomName())
                        .append(":").append(item.getmActionName());
            } else {
                stringBuffer.append(item.getmActionName());
            }
        }
        holder.actionName.setText(stringBuffer.toString());
        holder.delayTime.setText(item.delatTime + "");
        // The icon is set in order of priority: default action icon, hand icon for scene actions,
        // waiting icon once when carryOutIconFlag is set, and the rotating icon whenever
        // successIconFlag is set, which overrides the rest.
        holder.icon.setBackgroundResource(R.drawable.scene_icon_action);
        if (item.isSceneAction) {
            holder.icon.setBackgroundResource(R.drawable.scene_icon_hand);
        }
        if (item.carryOutIconFlag) {
            //如果需要执行
            holder.icon.setBackgroundResource(R.drawable.carry_out_waiting);
            // Clearing the flag here makes the waiting icon show for one bind only; the next
            // redraw falls back to the default unless the caller sets it again.
            item.carryOutIconFlag = false;
        }
        if (item.successIconFlag) {
            holder.icon.setBackgroundResource(R.drawable.rotate5);
        }
        //延时时间的点击事件
        holder.delayTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items marked as old data cannot have their delay edited; the tap is ignored.
                if (!item.oldDataFlag) {
                    setTime(mDatas.get(position));
                }
            }
        });

        holder.delAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRemoveClickListener != null) {
                    // Gives the position captured at bind time; the adapter itself removes
                    // nothing.
                    onRemoveClickListener.removeAction(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Builds and shows the delay input dialog for one item. The button given to setNegativeButton
     * carries the confirm label and applies the value, while the one given to setPositiveButton
     * carries the cancel label and only closes the dialog.
     */
    private void setTime(final ExecuteItem item) {
        final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(context);
        customBuilder.setTitle(R.string.text_input_dalay);
        customBuilder.setPositiveButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        customBuilder.setNegativeButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    private CustomAlertDialog.Builder customBuilderCancel;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A second builder is created on every confirm but is never used for
                        // anything.
                        customBuilderCancel = new CustomAlertDialog.Builder(context);
                        dialogInput.dismiss();
                        // Blank input leaves the delay unchanged; input of spaces passes this
                        // check, trims to an empty string, fails to parse and returns.
                        if (customBuilder.getEditString() != null && !customBuilder.getEditString().equals("")) {
                            String delay = customBuilder.getEditString().trim();
                            try {
                                // Input of " 15 " trims to "15" and sets the delay to 15; text
                                // that overflows an int throws NumberFormatException and keeps the
                                // old delay.
                                item.delatTime = Integer.valueOf(delay);
                            } catch (NumberFormatException e) {
                                // Input that cannot be parsed keeps the old delay.
                                return;
                            }
                            // Redraws every row so the new delay appears in the delay field.
                            notifyDataSetChanged();
                        }
                    }
                });
        // dialogInput must be assigned here before show, because the confirm handler dismisses it
        // through the field.
        dialogInput = customBuilder.create(DialogType.InputDialog);
        EditText editText = customBuilder.getEdit();
        // Numeric input type brings up the number keyboard; parsing above still handles anything
        // that gets through.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setMaxLines(4);
        dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 编辑框获取焦点
                InputMethodManager imm = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Runs once the dialog is showing, so the input field is attached to the window
                // when the keyboard is requested.
                imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);

            }
        });
        dialogInput.show();

    }
    public void setOnRemoveClickListener(OnRemoveClickListener onRemoveClickListener){
        this.onRemoveClickListener = onRemoveClickListener;
    }

    class ViewHolder {
        TextView actionName;
        Button delAction;
        TextView delayTime;
        TextView timeUnit;
        ImageView icon;
    }



    /**
     * Implemented by the caller, which removes the item at this position from the shared list and
     * redraws.
     */
    public interface OnRemoveClickListener{
        void removeAction(int position);
    }

    public interface OnEditActionListener{
        void editAction(int position);
    }
}
