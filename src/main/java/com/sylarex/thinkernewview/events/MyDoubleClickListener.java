package com.sylarex.thinkernewview.events;

import com.sylarex.thinkernewview.views.BaseView;

/**
 * 自定义双击事件回调接口
 */
public interface MyDoubleClickListener {
    /**
     * 双击事件回调函数
     * @param view the view
     */
    void myDoubleClick(BaseView view);
}
