/*
 * Lists phone numbers with a delete icon on each row, reusing the device choice row layout with
 * its leading icon hidden. convert writes the number as the row name and sets a click handler on
 * the delete image. The handler passes the tapped view and the row position to the caller's
 * OnClickListener, and the caller removes the number.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;

import java.util.List;

/**
 * @ClassName: PhoneNumListAdapter
 * @Description:  手机号码列表适配器
 */
public class PhoneNumListAdapter extends CommonAdapter<String> {
    private Context context;
    private OnClickListener onClickListener;
    public PhoneNumListAdapter(Context context, List<String> mDatas, OnClickListener onClickListener) {
        // The shared row layout is reused, so its leading icon is hidden and the choice image is
        // turned into a delete button on each bind.
        super(context, mDatas, R.layout.room_device_choose_item);
        this.context = context;
        this.onClickListener = onClickListener;
    }
    @Override
    public void convert(ViewHolder helper,String item, final int position) {
        helper.setText(R.id.devName, item);
        helper.getView(R.id.icon).setVisibility(View.GONE);
        helper.getView(R.id.img_remote_chose).setBackgroundDrawable(
                context.getResources().getDrawable(R.drawable.delete));
        helper.getView(R.id.img_remote_chose).setVisibility(View.VISIBLE);
        // The handler is set again on every bind so a recycled row reports its current position,
        // not the one it first showed.
        helper.getView(R.id.img_remote_chose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, taps on the delete icon do nothing.
                if (onClickListener != null) {
                    onClickListener.onClick(v, position);
                }
            }
        });
    }
    public interface  OnClickListener {
        void onClick(View v, int position);
    }
}
