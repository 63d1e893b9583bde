/*
 * Declares a single callback that receives the index of a clicked tab.
 */
package com.dallevik.uiview.springindicator;

public interface TabClickListener {

    /**
     * 自定义Tab点击事件监听器。如果返回boolean值为true,则表示拦截事件停止向下执行。
     *
     * @param index
     * @return
     */
    boolean onTabClick(int index);

}
