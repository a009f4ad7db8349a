/*
 * Feeds a ListView with the actions of global macros, grouped by the host device each action
 * belongs to. getView takes the row's action from the flat glGlobalMacroActionInfos list. It then
 * uses hostId and typeList, read at the same index, to find where that host's group starts and
 * ends. The first row of a group shows the host name, looked up by id in hosts. Groups are also
 * marked by hiding the divider on their last row. The action list is stored by reference, not
 * copied, so remove and insert change the caller's list too.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.gl.DevInfo;
import com.gl.GlGlobalMacroActionInfo;

import java.util.ArrayList;

/**
 * Global Action 中，每个 Action 有自己的 host 信息
 */
public class GlobalActionAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<ArrayList<GlGlobalMacroActionInfo>> typeList;//每个host下的子类Type 二维数组
    private ArrayList<GlGlobalMacroActionInfo> glGlobalMacroActionInfos;//Action信息 List
    /**
     * Shared across calls: getView reassigns it each time from the new or recycled row, so it is
     * only meaningful during one getView call.
     */
    ViewHolder holder;
    private ArrayList<DevInfo> hosts;//Host信息 List
    private ArrayList<Integer> hostId;//每个Host ID  list

    public GlobalActionAdapter(Context context, ArrayList<ArrayList<GlGlobalMacroActionInfo>> typeList, ArrayList<Integer> hostId, ArrayList<GlGlobalMacroActionInfo> glGlobalMacroActionInfos, ArrayList<DevInfo> hosts) {
        this.context = context;
        this.typeList = typeList;
        this.hostId = hostId;
        this.hosts = hosts;
        this.glGlobalMacroActionInfos = glGlobalMacroActionInfos;
    }

    @Override
    public int getCount() {
        return glGlobalMacroActionInfos.size();
    }

    @Override
    public GlGlobalMacroActionInfo getItem(int i) {
        return glGlobalMacroActionInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    public void remove(GlGlobalMacroActionInfo position) {
        // Removes the first element equal to the argument rather than an index. typeList and
        // hostId are left as they are, and getView places headers from them.
        glGlobalMacroActionInfos.remove(position);
    }

    public void insert(GlGlobalMacroActionInfo item, int position) {
        glGlobalMacroActionInfos.add(position, item);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View converView, ViewGroup viewGroup) {
        if (converView == null) {
            converView = View.inflate(context, R.layout.scene_action_item, null);
            holder = new ViewHolder();
            holder.linear = converView.findViewById(R.id.linear);
            holder.itemParent = (RelativeLayout) converView.findViewById(R.id.rl_item_parent);
            holder.hostName = (TextView) converView.findViewById(R.id.text_hostname);
            holder.name = (TextView) converView.findViewById(R.id.name);
            holder.time = (TextView) converView.findViewById(R.id.time);
            holder.rlHostName = (RelativeLayout) converView.findViewById(R.id.rl_hostname);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        GlGlobalMacroActionInfo glGlobalMacroActionInfo = glGlobalMacroActionInfos.get(position);
        // The delay is cast to int before display, so any fraction is dropped, e.g. 2.9 shows as
        // 2.
        String times = (int) glGlobalMacroActionInfo.getGlobalMacroActionDelay() + "";

        // Reset to visible first because a recycled row may still have its divider hidden from an
        // earlier position.
        holder.linear.setVisibility(View.VISIBLE);
        holder.name.setText(glGlobalMacroActionInfo.getGlobalMacroActionName());
        holder.time.setText(times);

        //计算该 host 的第一个 Action 在列表中的位置
        int hostDeviceId = glGlobalMacroActionInfo.getGlobalMacroDevId();
        // -1 when the action's device id is not in hostId; the loop below then runs zero times and
        // i stays 0.
        int index = hostId.indexOf(hostDeviceId);

        int i = 0;
        // Sums the sizes of all groups before this host's to get the position of its first row;
        // e.g. with group sizes [2, 3] and an action of the second host, i = 2.
        for (int j = 0; j < index; j++) {
            i = i + typeList.get(j).size();
        }

        // Continuing the example, position 2 shows the second host's name while positions 3 and 4
        // hide the header.
        if ((i - position) == 0) {
            holder.rlHostName.setVisibility(View.VISIBLE);
            for (DevInfo host : hosts) {
                if (host.getDevId() == hostDeviceId) {
                    holder.hostName.setText(host.getDevName());
                    break;
                }
            }
        } else {
            holder.rlHostName.setVisibility(View.GONE);
        }
        // The divider is hidden on the last row of each host's group.
        if ((index >= 0 && position == i + typeList.get(index).size() - 1) || (position == typeList.get(0).size() - 1)) {
            holder.linear.setVisibility(View.GONE);
        }
        return converView;
    }

    public final class ViewHolder {
        public RelativeLayout itemParent;
        public View linear;
        public TextView hostName;
        public TextView name;
        public TextView time;
        public RelativeLayout rlHostName;
    }
}
