package com.sylarex.thinkernewview.events;

import com.sylarex.thinkernewview.views.BaseView;

/**
 * 自定义单击事件回调接口
 *
 */
public interface MySingleClickListener {
    /**
     * 单击事件回调函数
     *
     * @param view the view
     */
    void mySingleClick(BaseView view, int x, int y);
}
