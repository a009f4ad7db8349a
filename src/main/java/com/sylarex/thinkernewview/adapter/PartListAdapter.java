/*
 * Binds each device row in the drawer that opens from the arming control, filling in name, icon
 * and chosen state through CommonAdapter's convert hook. The name and icon key come from
 * getDevInfo when present, otherwise from the local link alarm info, with a fixed default name
 * when its base name is empty. Chosen rows show the chosen mark and an at-home or leave-home
 * label, and other rows hide the label. Icons are looked up in the shared memory cache by the hex
 * form of the device's MD5. A cache hit shows the bitmap and starts a check task, and a miss shows
 * a placeholder and starts a download task.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.PartAlarmDevData;
import com.sylarex.thinkernewview.util.AsyncImageLoader;
import com.sylarex.thinkernewview.util.AsyncImageMd5;

import java.util.HashMap;
import java.util.List;

/**
* @ClassName: PartListAdapter 
* @Description:  布防控件延伸抽屉弹出的适配器
 */
public class PartListAdapter extends CommonAdapter<PartAlarmDevData> {
	/**
	 * One map shared by every image task this adapter starts, passed to both the check task and
	 * the download task.
	 */
	private final HashMap<String, String> picMd5 = new HashMap<String, String>();
	public PartListAdapter(Context context, List<PartAlarmDevData> mDatas) {
		super(context, mDatas, R.layout.part_list_item);
	}

	@Override
	public void convert(ViewHolder helper, PartAlarmDevData item, int position) {
		ImageView icon=(ImageView) helper.getView(R.id.dev_img);
		// Rows with getDevInfo take name and icon from it; all others need a non-null local link
		// alarm info.
		if(item.getDevInfo()!=null){
			helper.setText(R.id.dev_name, item.getDevInfo().getDevName());
			loadBitmap(item.getDevInfo().getDevMd5(), icon);
		}else{
			if(TextUtils.isEmpty(item.getLocalLinkAlarmDevInfo().getBaseName())){
				helper.setText(R.id.dev_name,"SylaRex-Device");
			}else{
				helper.setText(R.id.dev_name,item.getLocalLinkAlarmDevInfo().getBaseName());
			}
			loadBitmap(item.getLocalLinkAlarmDevInfo().getDeviceMD5(), icon);
		}

		if(item.isChose()) {
			helper.getView(R.id.choose_state).setBackgroundDrawable(
					getContext().getResources().getDrawable(R.drawable.part_chose_icon));
			TextView state = (TextView) helper.getView(R.id.dev_state);
			state.setVisibility(View.VISIBLE);
			// The home or away label always reads from the local link alarm info, even for rows
			// whose name came from getDevInfo.
			if(item.getLocalLinkAlarmDevInfo().mPartsState){
				state.setText(R.string.text_at_home);
			}else{
				state.setText(R.string.text_leave_home);
			}
		}
		else {
			helper.getView(R.id.choose_state).setBackgroundDrawable(
					getContext().getResources().getDrawable(R.drawable.part_un_choose_icon));
			helper.getView(R.id.dev_state).setVisibility(View.GONE);
		}
	}
	//显示图片
	private void loadBitmap(byte md5[], ImageView image) {
		// The MD5 bytes become a string that is both the memory cache key and the key passed to
		// the async tasks.
		String urlStr = MD5Generator.bytes2String(md5);

		Bitmap bitmap = GlobalVariable.lruCacheUtils.getBitmapFromMemCache(urlStr);
		// Setting the tag on each bind means a recycled ImageView always carries the key of the
		// row it was most recently bound to.
		image.setTag(urlStr);

		// On a hit the cached bitmap is shown at once and AsyncImageMd5 still runs with the key
		// and the shared map; on a miss the placeholder stays until AsyncImageLoader finishes.
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
			AsyncImageMd5 asyncImageMd5 = new AsyncImageMd5(image, urlStr, picMd5);
			asyncImageMd5.execute("");
		} else {
			image.setImageResource(R.drawable.part_dev_icon);
			AsyncImageLoader asyncLoader = new AsyncImageLoader(image, picMd5);
			asyncLoader.execute(urlStr, "http://www.download.example/gps/php/download_file.php");
		}
	}
}
