/*
 * Builds a pull-to-refresh header in one of several BGA styles and installs it on a
 * BGARefreshLayout with setRefreshViewHolder. setRefreshHeader stores the context in a static
 * field and then picks a style from defaultType. Each set* method reads that static context, so
 * setRefreshHeader must run before any of them is called directly; otherwise the holders are built
 * with a null context.
 */
package com.dallevik.uiview.utils;

import android.content.Context;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

public class RefreshViewHolderUtil {

    private static final int TYPE_1 = 1;  //黏性动画
    private static final int TYPE_2 = 2;  //慕课动画
    private static final int TYPE_3 = 3;  //美团动画
    /**
     * This value is shared by all callers. setRefreshHeader overwrites it only when it is -1, so
     * with the starting value 1 every call picks the stickiness style, whatever type is passed.
     */
    private static int defaultType = TYPE_1;

    /**
     * Because this field is static, it holds the last context passed to setRefreshHeader until the
     * next call.
     */
    private static Context mContext = null;

    /**
     * 设置下拉刷新View动画
     *
     * @param context
     * @param type     1：黏性动画；2：慕课动画；3：美团动画
     * @param refreshLayout
     * @param drawable
     * @param color
     */
    public static void setRefreshHeader(Context context, int type, BGARefreshLayout refreshLayout, int drawable, int color) {
        // The context is stored before the branch so that the holder built below uses it.
        mContext = context;
        if(defaultType==-1)
            defaultType = type;
        // Values other than 0 to 3 match no branch and leave the layout's current holder
        // unchanged.
        if (defaultType == TYPE_1) {
            setBGAStickinessRefreshViewHolder(refreshLayout, drawable, color);
        } else if (defaultType == TYPE_2) {
            setBGAMoocStyleRefreshViewHolder(refreshLayout, drawable, color);
        } else if (defaultType == TYPE_3) {
            setBGAMeiTuanRefreshViewHolder(refreshLayout, drawable, color);
        } else if(defaultType == 0){
            setBGANormalRefreshViewHolder(refreshLayout, drawable, color);
        }
    }

    /**
     * 普通的下拉+加载动画
     *
     * @param refreshLayout
     * @param drawable      需要旋转的Img
     * @param color
     */
    public static void setBGANormalRefreshViewHolder(BGARefreshLayout refreshLayout, int drawable, int color) {
        // This builds the same holder as the stickiness style, only with the color and image set
        // in the opposite order.
        BGAStickinessRefreshViewHolder bgaStickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(mContext, true);
        bgaStickinessRefreshViewHolder.setStickinessColor(color);   //黏性动画中间线Color
        bgaStickinessRefreshViewHolder.setRotateImage(drawable);
        refreshLayout.setRefreshViewHolder(bgaStickinessRefreshViewHolder);
    }
    /**
     * 黏性+刷新动画
     *
     * @param refreshLayout
     * @param drawable      需要旋转的Img
     * @param color
     */
    public static void setBGAStickinessRefreshViewHolder(BGARefreshLayout refreshLayout, int drawable, int color) {
        // Every style here passes true as the second constructor argument.
        BGAStickinessRefreshViewHolder bgaStickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(mContext, true);
        bgaStickinessRefreshViewHolder.setRotateImage(drawable);
        bgaStickinessRefreshViewHolder.setStickinessColor(color);   //黏性动画中间线Color
        refreshLayout.setRefreshViewHolder(bgaStickinessRefreshViewHolder);
    }

    /**
     * 慕课 风格刷新动画
     *
     * @param refreshLayout
     * @param color
     */
    public static void setBGAMoocStyleRefreshViewHolder(BGARefreshLayout refreshLayout, int drawable, int color) {
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(mContext, true);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(color);//把中间那条线换成你APP的主色调
        bgaMoocStyleRefreshViewHolder.setOriginalImage(drawable);//imooc_logo换成你APP的logo
        refreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
    }

    /**
     * 美团 风格刷新动画
     *
     * @param refreshLayout
     * @param color         未使用
     */
    public static void setBGAMeiTuanRefreshViewHolder(BGARefreshLayout refreshLayout, int drawable, int color) {
        BGAMeiTuanRefreshViewHolder bgaMeiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(mContext, true);
        bgaMeiTuanRefreshViewHolder.setPullDownImageResource(drawable);//自定义下拉刷新图案，不设置的话默认为蓝色箭头
        refreshLayout.setRefreshViewHolder(bgaMeiTuanRefreshViewHolder);
    }
}
