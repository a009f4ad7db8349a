/*
 * Feeds a RecyclerView grid of room buttons, drawing each RoomButtonInfo as an icon and a name.
 * Outside edit mode it adds one extra "add" tile after the last button. Two fields shape every
 * bind: isEdit, which drops the add tile, shows the cloud icon and makes attached items shake, and
 * clickPosition, which shows the click-state icon on one item. Each setter and updataData rebind
 * the whole list through notifyDataSetChanged.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.holder.ViewHolder;
import com.sylarex.thinkernewview.util.ImageUtils;
import com.sylarex.thinkernewview.view.ThumbnailView;
import com.gl.RoomButtonInfo;

import java.util.List;

/**
 * 房间内列表
 */
public class RoomDeviceAdapter extends RecyclerView.Adapter<RoomDeviceAdapter.SceneViewHolder> {

    private Context context;
    private List<RoomButtonInfo> devices;

    public RoomDeviceAdapter(Context context, List<RoomButtonInfo> deviceInfos) {
        this.context = context;
        this.devices = deviceInfos;
    }

    /**
     * Edit mode is read by getItemCount, onBindViewHolder and the attach and detach hooks, so it
     * changes the item count as well as the looks.
     */
    private boolean isEdit;
    /**
     * Loaded lazily by startAnima and shared by every holder, so all shaking items run the same
     * Animation object.
     */
    private Animation shake;
    /**
     * Adapter position whose click-state icon is shown; -1 means none, which clearClick restores.
     */
    private int clickPosition = -1;

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.room_device_item, parent, false);
        return new SceneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, int position) {
        // Stored on the holder so code that has only the holder can tell which slot it shows; it
        // is refreshed on every bind because holders are reused.
        holder.position = position;
        holder.cloudIcon.setVisibility(View.INVISIBLE);
        // Holders are recycled, so one bound while editing may still carry the shake; clearing it
        // here stops it once edit mode is off.
        if (!isEdit) {
            holder.itemView.clearAnimation();
        }
        // Only reachable outside edit mode: with 3 buttons getItemCount returns 4, and position 3
        // becomes the add tile.
        if (position >= devices.size()) {
            holder.itemIcon.setBackgroundResource(R.drawable.room_icon_add_online);
            holder.remoteName.setText(R.string.text_add);
            holder.clickStateIcon.setVisibility(View.INVISIBLE);
            // tag tells the two kinds of item apart: 2 for the add tile, 1 for a real button.
            holder.tag = 2;
        } else {
            holder.tag = 1;
            RoomButtonInfo deviceInfo = devices.get(position);
            holder.remoteName.setText(deviceInfo.mRoomButtonName);
            holder.itemIcon.setBackgroundDrawable(ImageUtils
                    .getBtnBg(deviceInfo, deviceInfo.getRoomButtonType(),
                            deviceInfo.getRoomButtonSubtype()));

            if (isEdit) {
                holder.cloudIcon.setVisibility(View.VISIBLE);
            } else {
                holder.cloudIcon.setVisibility(View.GONE);
            }

            if (clickPosition == position) {
                holder.clickStateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.clickStateIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Edit mode shows just the buttons; otherwise one more slot holds the add tile.
        return isEdit ? devices.size() : devices.size() + 1;
    }

    public class SceneViewHolder extends ViewHolder {
        int position;
        ThumbnailView itemIcon;
        TextView remoteName;
        ImageView cloudIcon;
        ImageView clickStateIcon;
        int tag = 1;

        public SceneViewHolder(View itemView) {
            // Passes the outer adapter's context, which is why the holder is an inner, non-static
            // class.
            super(context, itemView);
            itemIcon = (ThumbnailView) itemView.findViewById(R.id.grid_list_itme_img);
            remoteName = (TextView) itemView.findViewById(R.id.remote_name);
            cloudIcon = (ImageView) itemView.findViewById(R.id.cloud_icon);
            clickStateIcon = (ImageView) itemView.findViewById(R.id.click_state);
        }
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

    /**
     * Rebinds only when something was actually highlighted, so nothing is refreshed when there is
     * no change.
     */
    public void clearClick() {
        if (clickPosition != -1) {
            clickPosition = -1;
            notifyDataSetChanged();
        }
    }

    private void startAnima(SceneViewHolder holder) {
        // The animation is created once, and setFillAfter keeps its end state after it finishes.
        if (shake == null) {
            shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
            shake.reset();
            shake.setFillAfter(true);
        }

        holder.itemView.startAnimation(shake);
    }

    public void updataData(List<RoomButtonInfo> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(SceneViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Shaking starts only when a view enters the window in edit mode and is cleared when it
        // leaves, so views that have left the window stop running it.
        if (isEdit) {
            startAnima(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(SceneViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (isEdit) {
            holder.itemView.clearAnimation();
        }
    }
}
