/*
 * Backs a drag-sortable room grid in which each RoomInfo becomes a cell with an image, a name and
 * an arrow, and the last entry is drawn as an add button. A drag grid drives it through the
 * DragGridBaseAdapter calls: setHideItem blanks the dragged cell, reorderItems moves an entry and
 * writes every room's new order through GlobalVariable.mRoomsHandle, and setDeleteItemModel
 * switches the edit layout. Each setter calls notifyDataSetChanged so that getView redraws the
 * cells, and images load through the ImageLoader singleton.
 */
package com.sylarex.thinkernewview.glcustom;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.RoomManagerAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.RoomInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class DragAdapter extends BaseAdapter implements DragGridBaseAdapter {
    private ArrayList<RoomInfo> list;
    private LayoutInflater mInflater;
    /**
     * The value -1 matches no position, so no cell is hidden until setHideItem supplies one.
     */
    private int mHidePosition = -1;
    private boolean isDeleteModel;
    private File file;
    private Context context;
    /**
     * Built-in room images; a 'sys' picture path digit or a one-based mRoomPictureId picks an
     * index here, so valid indices run from 0 to 9.
     */
    int[] icon = {R.drawable.parlour, R.drawable.bedroom1, R.drawable.bedroom2, R.drawable.bedroom3,
            R.drawable.cook, R.drawable.restaurant, R.drawable.studyroom, R.drawable.nursery,
            R.drawable.toilet, R.drawable.balcony
    };

    /**
     * Every load uses this one option set: it caches in memory and on disk, rounds corners with
     * radius 20 and stretches the image to the view.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(20))
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();

    // Darkens the touched image while pressed
    public View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The darkening applied on down is undone on up or cancel; returning true consumes
            // each event, so the view's own touch handling, such as click detection, does not run.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    changeLight((ImageView) view, -80);
                    break;
                case MotionEvent.ACTION_UP:
                    changeLight((ImageView) view, 0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    changeLight((ImageView) view, 0);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    public DragAdapter(Context context, ArrayList<RoomInfo> mRoomsInfo) {
        this.list = mRoomsInfo;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomInfo roomInfo = list.get(position);
        final int roomId = roomInfo.getRoomId();
        // A room's custom photo lives in the app's private files directory; for example, room 5
        // maps to .../room_5.jpg.
        String imgPath = GlobalVariable.context.getFilesDir().getAbsolutePath() + "/room_" + roomId + ".jpg";

        // A new cell is inflated on every call, and convertView is not reused.
        View view = mInflater.inflate(R.layout.grid_item, null);
        final ImageView mImageView = (ImageView) view.findViewById(R.id.item_image);
        TextView mTextView = (TextView) view.findViewById(R.id.item_text);
        ImageView mArrowView = (ImageView) view.findViewById(R.id.right_arrow);

        if (imgPath != null) {
            file = new File(imgPath);
        }
        // Sources are tried in order: a 'sys' path, then a nonzero mRoomPictureId, then the photo
        // file, and otherwise a placeholder. The tag is set only when empty, and the image loads
        // only when the tag matches the chosen source.
        if (roomInfo.getPicturePath() != null && roomInfo.getPicturePath().length() > 3
                && roomInfo.getPicturePath().substring(0, 3).equals("sys")) {
            // The single character after 'sys' is the icon index; for example, 'sys3' selects
            // icon[3], bedroom3. The length check above guarantees that this character exists.
            int iconID = Integer.valueOf(roomInfo.getPicturePath().substring(3, 4));
            if (mImageView.getTag() == null) {
                mImageView.setTag(iconID);
            }
            if (mImageView.getTag().equals(iconID)) {
                ImageLoader.getInstance().displayImage("drawable://" + icon[iconID],
                        mImageView, options);
            }
        } else if (roomInfo.mRoomPictureId != 0) {
            // The index is one-based here: 1 maps to icon[0], parlour.
            int iconID = roomInfo.mRoomPictureId - 1;
            if (mImageView.getTag() == null) {
                mImageView.setTag(iconID);
            }
            if (mImageView.getTag().equals(iconID)) {
                ImageLoader.getInstance().displayImage("drawable://" + icon[iconID],
                        mImageView, options);
            }
        } else if (file != null && file.exists()) {
            if (mImageView.getTag() == null) {
                mImageView.setTag(imgPath);
            }
            if (mImageView.getTag().equals(imgPath)) {
                ImageLoader.getInstance().displayImage("file://" + imgPath,
                        mImageView, options);
            }
        } else {
            // The last entry gets no placeholder because the block below gives it the add button.
            if (position != list.size() - 1) {
                if (mImageView.getTag() == null) {
                    mImageView.setTag(R.drawable.room_img_example);
                }
                if (mImageView.getTag().equals(R.drawable.room_img_example)) {
                    ImageLoader.getInstance().displayImage(
                            "drawable://" + R.drawable.room_img_example, mImageView, options);
                }
            }

        }

        // The add button loads only if no earlier branch has tagged this view with another source.
        if (position == list.size() - 1) {
            if (mImageView.getTag() == null) {
                mImageView.setTag(R.drawable.more_button_add_online);
            }
            if (mImageView.getTag().equals(R.drawable.more_button_add_online)) {
                ImageLoader.getInstance().displayImage(
                        "drawable://" + R.drawable.more_button_add_online, mImageView, options);
            }
        }


        mTextView.setText(roomInfo.getRoomName());

        // In delete mode the trailing add cell is hidden and the other cells show their arrows;
        // the dragged cell is then made invisible, so its slot stays empty.
        if (!isDeleteModel) {
            mArrowView.setVisibility(View.INVISIBLE);
        } else {
            if (position == list.size() - 1) {
                mArrowView.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                mArrowView.setVisibility(View.VISIBLE);
            }
            if (position == mHidePosition) {
                view.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    /**
     * 改变ImageView的的亮度
     */
    private void changeLight(ImageView imageview, int brightness) {
        // The fifth column of each colour row is an offset added to red, green or blue, so -80
        // darkens the image and 0 restores it, while alpha is unchanged.
        ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[]{1, 0, 0, 0, brightness, 0, 1, 0,
                0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0});
        imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        // Because the item is removed before it is inserted, it ends at newPosition in the final
        // list; for example, moving 0 to 2 in [A, B, C] gives [B, C, A].
        if (oldPosition != newPosition) {
            RoomInfo temp = list.get(oldPosition);
            list.remove(oldPosition);
            list.add(newPosition, temp);
            GlobalVariable.mRoomInfoList.clear();
            // Each room is rewritten with its index as the order byte, so B, C and A from the
            // example get 0, 1 and 2. The other attributes are copied, and the last two arguments
            // are fixed to 0 and a single space.
            for (int i = 0; i < list.size(); i++) {
                RoomInfo temp1 = list.get(i);
                RoomInfo roomInfo = new RoomInfo(temp1.getRoomId(), (byte) i,
                        temp1.getRoomPictureId(), temp1.getHostDevMd5(),
                        temp1.getIrDevId(), temp1.getRfDevId(), temp1.getTempHumDevId(),
                        temp1.getHasCamera(), temp1.getCameraId(), temp1.getRoomName(), temp1.getPicturePath(),
                        (byte) 0, " ");
                GlobalVariable.mRoomsHandle.changeRoomAttr(roomInfo);

                GlobalVariable.mRoomInfoList.add(roomInfo);
            }
            ((RoomManagerAty) context).isChange = true;
            // The cast just above means the context must be a RoomManagerAty. The list rebuilt in
            // the loop is then replaced by the handle's own room list.
            GlobalVariable.mRoomInfoList = GlobalVariable.mRoomsHandle.getRoomList();
        }
    }

    @Override
    public void setHideItem(int hidePosition) {
        // The redraw lets getView make the cell at this position invisible.
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();

    }

    @Override
    public void setDeleteItemModel(boolean deleteModel) {
        // The redraw applies the arrow and add-cell visibility for the new mode.
        this.isDeleteModel = deleteModel;
        notifyDataSetChanged();
    }

}
