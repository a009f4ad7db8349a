/*
 * Drives an expandable list of sharing authorizations: each group is one AuthorizationsElement,
 * and its children are that element's authDevices. Group rows show the element's authId and carry
 * a delete area that forwards the element to an OnGroupDelListener, which the caller uses to
 * remove it. Child rows show only each device's channel name and cannot be selected. refreshData
 * swaps in a new list and redraws, so all counts and lookups read whatever list was passed last.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.lechange.opensdk.api.bean.UserAuthList;

import java.util.List;

public class LcShareListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied: changes the caller makes to this list show up after
     * notifyDataSetChanged, and refreshData replaces the reference outright.
     */
    private List<UserAuthList.ResponseData.AuthorizationsElement> mElements;
    private OnGroupDelListener listener;

    public LcShareListAdapter(Context context, final List<UserAuthList.ResponseData.AuthorizationsElement> elements, OnGroupDelListener listener) {
        mContext = context;
        mElements = elements;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return mElements.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every element needs a non-null authDevices list, because the count is taken from it
        // directly.
        return mElements.get(groupPosition).authDevices.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mElements.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mElements.get(groupPosition).authDevices.get(childPosition);
    }

    /**
     * Group and child ids are all 0 and ids are declared unstable, so the list cannot use ids to
     * follow rows across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Replaces the reference and redraws immediately; the expand or collapse state of groups
     * belongs to the list view and is not reset here.
     */
    public void refreshData(List<UserAuthList.ResponseData.AuthorizationsElement> elements) {
        mElements = elements;
        notifyDataSetChanged();
    }


    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise its holder is read
        // back from the tag.
        if (convertView == null) {
            holder = new GroupHolder();
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(
                    R.layout.lc_share_list_group_item, null);
            holder.userPhone = (TextView) convertView.findViewById(R.id.name);
            holder.delBtn = (LinearLayout) convertView.findViewById(R.id.ll_del);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // Captured as final so the delete listener set below reports the element bound to this
        // row, even after the view is recycled and rebound.
        final UserAuthList.ResponseData.AuthorizationsElement element = mElements.get(groupPosition);
        // Joining with an empty string makes the id into text whatever its type, so setText never
        // takes it as a resource id.
        holder.userPhone.setText(element.authId + "");

        // The listener is replaced on each bind, so a recycled row never keeps a handler for its
        // old group.
        holder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the delete area does nothing on tap.
                if (listener != null) {
                    listener.onGroupDel(element);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(
                    R.layout.lc_share_list_item, null);
            holder.devUid = (TextView) convertView.findViewById(R.id.uid);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // Looked up by both positions, so the index pair must match the counts reported by
        // getGroupCount and getChildrenCount.
        final UserAuthList.ResponseData.AuthorizationsElement.AuthDevicesElement element =
                mElements.get(groupPosition).authDevices.get(childPosition);
        holder.devUid.setText(element.channelName);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class GroupHolder {
        TextView userPhone;
        LinearLayout delBtn;
    }

    class ChildHolder {
        TextView devUid;
    }

    /**
     * Implemented by the caller, which decides how the element is deleted and then supplies the
     * new list through refreshData.
     */
    public interface OnGroupDelListener {
        void onGroupDel(UserAuthList.ResponseData.AuthorizationsElement element);
    }

}
