/*
 * Installs a pull-to-refresh header on a BGARefreshLayout, choosing its style from a code held in
 * static state for the whole process. The two public overloads share the same selection step and
 * delegate to a private builder per style. Each builder creates the view holder, applies the image
 * resource and color it supports, and hands the holder to the layout. The shorter overload turns
 * load-more on.
 */
package com.dallevik.ycemployee.utils;

import android.app.Activity;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

public class RefreshViewHolderUtil {
    /**
     * Style code shared by every caller: 0 plain, 1 stickiness, 2 Mooc, 3 MeiTuan. The value -1
     * means no style is stored yet, and then the next caller's type is kept for later calls; a
     * code outside 0 to 3 leaves the layout's header unchanged.
     */
    private static int defaultType = 1;

    /**
     * Same selection as the overload below with load-more enabled; img is a drawable resource id
     * and color a color int, both passed on to the chosen holder.
     */
    public static void setRefreshHeader(Activity mContext, int type, BGARefreshLayout refreshLayout, int img, int color) {
        // The caller's type is adopted only while no style is stored, so once a code is in place a
        // different type passed later does not switch the header.
        if(defaultType == -1) {
            defaultType = type;
        }

        if(defaultType == 1){
            setBGAStickinessRefreshViewHolder(mContext, refreshLayout, img, color, true);
        }else if(defaultType == 2){
            setBGAMoocStyleRefreshViewHolder(mContext, refreshLayout, img, color, true);
        }else if(defaultType == 3){
            setBGAMeiTuanRefreshViewHolder(mContext, refreshLayout, img, color, true);
        }else if(defaultType == 0){
            setBGANormalRefreshViewHolder(mContext, refreshLayout, img, color, true);
        }
    }
    /**
     * Lets the caller decide whether the holder also handles loading more at the bottom; the style
     * is picked exactly as in the overload above.
     */
    public static void setRefreshHeader(Activity mContext, int type, BGARefreshLayout refreshLayout, int img, int color, boolean isLoadingMoreEnabled) {
        if(defaultType == -1) {
            defaultType = type;
        }

        if(defaultType == 1){
            setBGAStickinessRefreshViewHolder(mContext, refreshLayout, img, color, isLoadingMoreEnabled);
        }else if(defaultType == 2){
            setBGAMoocStyleRefreshViewHolder(mContext, refreshLayout, img, color, isLoadingMoreEnabled);
        }else if(defaultType == 3){
            setBGAMeiTuanRefreshViewHolder(mContext, refreshLayout, img, color, isLoadingMoreEnabled);
        }else if(defaultType == 0){
            setBGANormalRefreshViewHolder(mContext, refreshLayout, img, color, isLoadingMoreEnabled);
        }
    }

    /**
     * Code 0 builds a stickiness holder as well, setting the color before the rotating image.
     */
    private static void setBGANormalRefreshViewHolder(Activity mContext, BGARefreshLayout mRefreshLayout, int img, int color, boolean isLoadingMoreEnabled) {
        BGAStickinessRefreshViewHolder bgaStickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(mContext, isLoadingMoreEnabled);
        bgaStickinessRefreshViewHolder.setStickinessColor(color);
        bgaStickinessRefreshViewHolder.setRotateImage(img);
        mRefreshLayout.setRefreshViewHolder(bgaStickinessRefreshViewHolder);
    }

    private static void setBGAStickinessRefreshViewHolder(Activity mContext, BGARefreshLayout mRefreshLayout, int img, int color, boolean isLoadingMoreEnabled) {
        BGAStickinessRefreshViewHolder bgaStickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(mContext, isLoadingMoreEnabled);
        bgaStickinessRefreshViewHolder.setRotateImage(img);
        bgaStickinessRefreshViewHolder.setStickinessColor(color);
        mRefreshLayout.setRefreshViewHolder(bgaStickinessRefreshViewHolder);
    }

    /**
     * The Mooc holder takes color as its ultimate color and img as its original image.
     */
    private static void setBGAMoocStyleRefreshViewHolder(Activity mContext, BGARefreshLayout mRefreshLayout, int img, int color, boolean isLoadingMoreEnabled) {
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(mContext, isLoadingMoreEnabled);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(color);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(img);
        mRefreshLayout.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);
    }

    /**
     * The MeiTuan holder receives only the pull-down image resource.
     */
    private static void setBGAMeiTuanRefreshViewHolder(Activity mContext, BGARefreshLayout mRefreshLayout, int img, int color, boolean isLoadingMoreEnabled) {
        BGAMeiTuanRefreshViewHolder bgaMeiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(mContext, isLoadingMoreEnabled);
        bgaMeiTuanRefreshViewHolder.setPullDownImageResource(img);
        mRefreshLayout.setRefreshViewHolder(bgaMeiTuanRefreshViewHolder);
    }
}
