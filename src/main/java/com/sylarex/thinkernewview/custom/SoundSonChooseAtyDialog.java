/*
 * Shows a full-screen list of song names in a dialog. A row click marks that row alone as chosen
 * and sends a sound-and-light alarm setting for it to the current slave device. It then starts a
 * timeout. The Builder keeps the row names, a check map keyed by row index, the listener and the
 * timeout handler. Call setListener and setHandler before create(type); setindex works only after
 * create has built the list.
 */
package com.sylarex.thinkernewview.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.sylarex.thinkernewview.Activity.ChooseSongAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlSoundlightAlarmInfo;
import com.gl.GlSoundlightSetType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择歌曲的dialog
 *
 */
public class SoundSonChooseAtyDialog extends Dialog {
    public SoundSonChooseAtyDialog(Context context) {
        super(context);
    }

    public SoundSonChooseAtyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        private String[] array = null;
        private View layout;
        private SoundSonChooseAtyDialog dialog;
        private ListView songList;
        private CommonAdapter<String> mAdapter;
        private List<String> mDatas = new ArrayList<>();
        /**
         * Maps each row index to whether that row shows the select icon. create puts false for
         * every row, and setindex and a row click each leave exactly one row true.
         */
        private Map<Integer, Boolean> isCheckMap = new HashMap<>();
        private SongSetListener listener;
        /**
         * setHandler fills this field and timeOut. Each row click posts timeOut on this handler,
         * so both must be set before the user can click a row.
         */
        private Handler handler;
        private Runnable timeOut;

        public Builder(Context context) {
            this.context = context;
        }


        public void setListener(SongSetListener listener) {
            /** 设置歌曲选择监听 */
            this.listener = listener;
        }

        public void setHandler(Handler handler, Runnable timeout) {
            /** 用于管理设置超时的 handler 和 runnable */
            this.handler = handler;
            this.timeOut = timeout;
        }

        /**
         * Marks only the row at position as chosen, for example to preselect the stored song. It
         * walks only the indices that create put in the map and refreshes mAdapter, so create must
         * run first. A position outside the list leaves every row unchecked.
         */
        public void setindex(int position) {
            for (int i = 0; i < isCheckMap.size(); i++) {
                if (position == i) {
                    isCheckMap.put(i, true);
                } else {
                    isCheckMap.put(i, false);
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        /**
         * With type 1 the rows are the bell song names, and with type 2 the sound song names. The
         * same type later picks the set type sent on click.
         */
        public SoundSonChooseAtyDialog create(final int type) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            dialog = new SoundSonChooseAtyDialog(context, R.style.AlertDialog);
            layout = inflater.inflate(R.layout.aty_song_choose, null);
            songList = (ListView) layout.findViewById(R.id.listview);
            ViewBar viewBar = (ViewBar) layout.findViewById(R.id.fb1_scanf_topbar);
            viewBar.setLeftClick(new ViewBar.LeftListener() {
                @Override
                public void leftClick() {
                    dialog.dismiss();
                }
            });
            viewBar.setParentBg(R.drawable.listview_item_top_round_shape_normal);
            switch (type){
                case 1:
                    array = context.getResources().getStringArray(R.array.text_slave_bell_song);
                    break;
                case 2:
                    array = context.getResources().getStringArray(R.array.text_slave_sound_song);
                    break;
            }
            // Each name becomes one row and starts unchecked, so the map size equals the row count
            // used by setindex and the click loop.
            for (int i = 0; i < array.length; i++) {
                mDatas.add(array[i]);
                isCheckMap.put(i, false);
            }
            mAdapter = new CommonAdapter<String>(context, mDatas, R.layout.comm_listview_item_tv) {
                @Override
                public void convert(ViewHolder helper, String item, int position) {
                    CheckBox btn = (CheckBox) helper.getView(R.id.btn);
                    helper.setBackground(R.id.icon, R.drawable.facility_icon_music);
                    btn.setVisibility(View.VISIBLE);
                    // The CheckBox serves only as a marker. The chosen row gets the select icon as
                    // its background and other rows get none.
                    if (isCheckMap.get(position)) {
                        btn.setBackgroundResource(R.drawable.scene_icon_select);
                    } else {
                        btn.setBackgroundDrawable(null);
                    }
                    // The first row gets the top rounded background and the last row gets the
                    // bottom one. A one-row list only gets the top shape. Other rows get none, as
                    // the row layout has none.
                    if (position == 0) {
                        helper.getView(R.id.item).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.listview_item_top_round_shape_selector));
                    } else if (position == getCount() - 1) {
                        helper.getView(R.id.item).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.listview_item_buttom_round_shape_selector));
                    } else {
                        helper.getView(R.id.item).setBackgroundDrawable(null);
                    }
                    // The text is read from array by position, which lines up with mDatas because
                    // both hold the same names in the same order.
                    helper.setText(R.id.name, array[position]);
                }
            };
            songList.setAdapter(mAdapter);
            songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    for (int i = 0; i < isCheckMap.size(); i++) {
                        if (position == i) {
                            isCheckMap.put(i, true);
                        } else {
                            isCheckMap.put(i, false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // The listener hears of the choice before the command goes to the device.
                    if (listener != null) {
                        listener.isSet(true);
                    }
                    GlSoundlightSetType setType;
                    switch (type) {
                        case 1:
                            setType = GlSoundlightSetType.SET_DOOR_VOICE;
                            break;
                        default:
                            setType = GlSoundlightSetType.SET_ALARM_VOICE;
                            break;
                    }
                    // The volume byte comes from the seek bar of ChooseSongAty, and the song
                    // number is one-based. Clicking the third row (position 2) sends song 3.
                    GlSoundlightAlarmInfo mSoundlightAlarm = new GlSoundlightAlarmInfo(setType, (byte)ChooseSongAty.seekBar.getProgress(), (byte)(position + 1));
                    GlobalVariable.mSlaveHandle.thinkerSetSoundlightAlarm(GlobalVariable.mDeviceHost.getDevId(),
                            (byte) GlobalVariable.mDeviceData.mSlaveId, mSoundlightAlarm);
                    // Runs timeOut 5000 ms after the command is sent, unless it is removed from
                    // the handler first.
                    handler.postDelayed(timeOut, 5000);
                }
            });
            // The dialog is not cancelable, so the back key does not close it. Only the top bar's
            // left button dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(layout);
            return dialog;
        }
    }

    /** 点击设置 监听 */
    public interface SongSetListener {
        /**
         * Called with true on every row click, before the setting is sent.
         */
        void isSet(boolean isToast);
    }

}
