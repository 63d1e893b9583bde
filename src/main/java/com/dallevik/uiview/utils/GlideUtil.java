/*
 * Loads an image into an ImageView with Glide, caching the transformed result on disk and showing
 * defaultImg until the load completes. The two URL overloads handle errors differently. One
 * swallows exceptions thrown while the request is started. The other reports the final outcome
 * through an optional Handler. The third overload loads an app drawable resource instead of a URL.
 */
package com.dallevik.uiview.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * 采用Glide 图片加载框架，需要在app的gradle里增加Glide依赖
 */

public class GlideUtil {
    /**
     * 加载网络图片：用默认图片代替要显示的网络图片
     *
     * @param context    上下文环境
     * @param imgView    ImageView 组件
     * @param urlPath    图片路径
     * @param defaultImg 默认图片
     */
    public static void Glide(Context context, ImageView imgView, String urlPath, int defaultImg) {
        // Exceptions thrown while the request is built or started are swallowed here, so callers
        // never see them.
        try {
            Glide.with(context)
                    .load(urlPath)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT) //本地图片缓存
                    .placeholder(defaultImg)                     //加载成功之前占位图
                    .into(imgView);
        } catch (Exception e) {
            //忽略加载异常
        }
    }

    /**
     * 加载网络图片：加载成功或失败时通过handler通知（成功发送1，失败发送-1）
     *
     * @param context
     * @param imgView
     * @param urlPath
     * @param defaultImg 默认图片
     * @param handler    结果通知，可为null
     */
    public static void Glide(Context context, ImageView imgView, String urlPath,final int defaultImg,final Handler handler) {
        // There is no try block in this overload, so exceptions thrown while the request is
        // started reach the caller.
        Glide.with(context)
                .load(urlPath)
                .diskCacheStrategy(DiskCacheStrategy.RESULT) //本地图片缓存
                .placeholder(defaultImg)
                .into(new GlideDrawableImageViewTarget(imgView) {

                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> animation) {
                        // super puts the drawable into imgView first, so message 1 is sent only
                        // after the image is set.
                        super.onResourceReady(glideDrawable, animation);
                        if(handler!=null)
                            handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // super lets the target apply the failure drawable before message -1 is
                        // sent.
                        super.onLoadFailed(e, errorDrawable);
                        if(handler!=null)
                            handler.sendEmptyMessage(-1);
                    }
                });
    }

    /**
     * 加载本地应用图片
     *
     * @param context
     * @param imgView
     * @param imgRes
     * @param defaultImg
     */
    public static void Glide(Context context, ImageView imgView, int imgRes, int defaultImg) {
        // imgRes is a resource id, loaded with the same disk cache and placeholder settings as the
        // URL overloads.
        Glide.with(context)
                .load(imgRes)
                .diskCacheStrategy(DiskCacheStrategy.RESULT) //本地图片缓存
                .placeholder(defaultImg)
                .into(imgView);
    }
}
