package com.sylarex.thinkernewview.data;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.sylarex.thinkernewview.R;
import com.gl.RoomInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Room pictures for a Gallery room picker. The selected room is drawn larger than the others.
 * The picture is chosen as in the room manager: a "sysN" built-in icon, then the built-in picture
 * id, then the room's photo (files/room_<id>.jpg), else the example picture.
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RoomInfo> list;
	private int selectItem;

	/** Built-in room icons, the same table as DragAdapter's. */
	private int[] icon = {R.drawable.parlour, R.drawable.bedroom1, R.drawable.bedroom2, R.drawable.bedroom3,
			R.drawable.cook, R.drawable.restaurant, R.drawable.studyroom, R.drawable.nursery,
			R.drawable.toilet, R.drawable.balcony
	};

	public ImageAdapter(Context context, ArrayList<RoomInfo> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Marks the room drawn large and redraws when it changes.
	 */
	public void setSelectItem(int selectItem) {
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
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
		ImageView imageView = new ImageView(context);
		RoomInfo roomInfo = list.get(position);
		String picturePath = roomInfo.getPicturePath();
		File file = new File(context.getFilesDir().getAbsolutePath() + "/room_" + roomInfo.getRoomId() + ".jpg");
		if (picturePath != null && picturePath.length() > 3 && picturePath.substring(0, 3).equals("sys")) {
			imageView.setImageResource(icon[Integer.valueOf(picturePath.substring(3, 4))]);
		} else if (roomInfo.mRoomPictureId != 0) {
			imageView.setImageResource(icon[roomInfo.mRoomPictureId - 1]);
		} else if (file.exists()) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
		} else {
			imageView.setImageResource(R.drawable.room_img_example);
		}
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// 选中的房间显示大图 (100dp)，其他房间小图 (80dp)
		float density = context.getResources().getDisplayMetrics().density;
		int size = (int) ((position == selectItem ? 100 : 80) * density);
		imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
		return imageView;
	}
}
