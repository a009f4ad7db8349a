/*
 * Supplies RouterHostData entries to an Android list view, one row per host inflated from
 * host_list_item. The list comes from the constructor or setData and is held by reference, so
 * count, item and row lookups read its current contents. getView reuses a recycled row when one is
 * passed in. It then writes the host name into one text view, or a string resource when the name
 * is empty, and writes the MAC into another.
 */
package com.sylarex.mythinker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarex.thinernewview.router.data.RouterHostData;
import com.huaqingxin.thksmart.R;

import java.util.List;

public class RouterHostAdapter extends BaseAdapter{
	Context context;
	List<RouterHostData> listData;

	public RouterHostAdapter(Context context, List<RouterHostData> devices) {
		this.context = context;
		listData = devices;
	}

	/**
	 * Only swaps the list reference; nothing here calls notifyDataSetChanged.
	 */
	public void setData(List<RouterHostData> l) {
		listData = l;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is the position itself, so an entry's ID shifts when entries before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;
		if (convertView == null) {

			v = LayoutInflater.from(context).inflate(R.layout.host_list_item, null);
		} else {
			v = convertView;
		}
		TextView name = (TextView) v.findViewById(R.id.device_name);
		String strMac = listData.get(position).mac;
		String strName = listData.get(position).name;
		if(strName.equals(""))
			name.setText(context.getResources().getString(com.young.imagecropper.R.string.text_device_thinker));
		else
			name.setText(strName);
		TextView key = (TextView) v.findViewById(R.id.device_key);
		// an empty MAC falls back to the host's MD5 as hex
		if(strMac != null && strMac.equals(""))
			key.setText(MD5Generator.bytes2String(listData.get(position).md5));
		else
			key.setText(strMac);
		return v;
	}
}
