/*
 * Shows a share board for web links, images or videos and sends the chosen content to WeChat,
 * WeChat Moments, WeChat favorites, QQ or QZone through UMeng. It can also copy the text to the
 * clipboard. Each instance keeps one ShareAction for the board. Every share method reconfigures
 * that board, sets a click callback and opens it. On click the callback either copies text or
 * builds the media and sends it through a new ShareAction for the picked platform. The outcome is
 * reported to an optional dsbridge CompletionHandler as 100 on success or -1 on error or cancel.
 * close dismisses the board.
 */
package com.dallevik.ycemployee.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;

import wendu.dsbridge.CompletionHandler;

public class ShareUtil {

    /**
     * Board shared by all three share methods; each call replaces its display list and click
     * callback before opening it, so only the latest call's content is shared.
     */
    private ShareAction shareAction = null;
    private Activity activity = null;

    /**
     * The activity is kept for the whole lifetime of this object, as clipboard access, toasts and
     * every UMeng action are tied to it.
     */
    public ShareUtil(Activity activity) {
        this.activity = activity;
        shareAction = new ShareAction(activity);
    }

    /**
     * Shares a web page. The copy button puts the plain text on the clipboard; any platform button
     * builds a UMWeb card for shareUrl with an optional title, description and thumbnail.
     */
    public void share(final String title, final String shareContent, final String shareUrl, final String thumbImageUrl, final CompletionHandler handlerShare) {
        // Five platforms plus a custom copy button whose label and icon name are the same string;
        // the click callback below recognises that button by the same label.
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .addButton("复制文本", "复制文本", "umeng_socialize_copy", "umeng_socialize_copy")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The copy button is identified by its displayed word, so the label here
                        // must match the one given to addButton exactly.
                        if (snsPlatform.mShowWord.equals("复制文本")) {
                            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Joins the three fields with newlines; title A, content B and url u
                            // give A, B and u on three lines. Because Java string concatenation is
                            // used, a null field is copied as the text null.
                            cm.setText(title+"\n" + shareContent + "\n" + shareUrl);
                            ToastUtil.show(activity, "复制成功，可以发给朋友们了");
                        } else {
                            UMWeb web = new UMWeb(shareUrl);
                            if (!StringUtil.isNull(title)) {
                                web.setTitle(title);
                            }
                            if (!StringUtil.isNull(shareContent)) {
                                web.setDescription(shareContent);
                            }
                            if (!StringUtil.isNull(shareContent)) {
                                web.setDescription(shareContent);
                            }
                            // Without a thumbnail URL the app launcher icon is used, so the card
                            // always carries an image.
                            if (StringUtil.isNull(thumbImageUrl)) {
                                web.setThumb(new UMImage(activity, R.mipmap.ic_launcher));
                            } else {
                                web.setThumb(new UMImage(activity, thumbImageUrl));
                            }
                            // A fresh ShareAction sends the media straight to the platform the
                            // user picked; the board's own action only displays choices.
                            new ShareAction(activity).withMedia(web).setPlatform(share_media).setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA platform) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                    // Saving to WeChat favorites reports success too, but the
                                    // toast says the item was saved rather than shared.
                                    if (platform.name().equals("WEIXIN_FAVORITE")) {
                                        ToastUtil.show(activity, "已收藏");
                                    } else {
                                        ToastUtil.show(activity, "分享成功");
                                    }
                                    // 100 tells the bridge caller that sharing succeeded; the
                                    // handler is optional, so each callback checks it for null.
                                    if (handlerShare != null) {
                                        handlerShare.complete(100);
                                    }
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform, Throwable t) {
                                    // Errors and cancels both report -1, so the caller cannot tell
                                    // them apart; only an error shows a failure toast.
                                    ToastUtil.show(activity, "分享失败");
                                    if (handlerShare != null) {
                                        handlerShare.complete(-1);
                                    }
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {
                                    if (handlerShare != null) {
                                        handlerShare.complete(-1);
                                    }
                                }
                            }).share();
                        }
                    }
                });
        shareAction.open();
    }

    /**
     * Shares a single image from thumbImageUrl, or the launcher icon if it is missing. The copy
     * button copies title, content and that image URL joined by newlines.
     */
    public void shareImage(final String title, final String shareContent, final String thumbImageUrl, final boolean isLongImage, final CompletionHandler handlerShare) {
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .addButton("复制文本", "复制文本", "umeng_socialize_copy", "umeng_socialize_copy")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (snsPlatform.mShowWord.equals("复制文本")) {
                            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(title+"\n" + shareContent + "\n" + thumbImageUrl);
                            ToastUtil.show(activity, "复制成功，可以发给朋友们了");
                        } else {
                            UMImage umImage;
                            if (StringUtil.isNull(thumbImageUrl)) {
                                umImage = new UMImage(activity, R.mipmap.ic_launcher);
                            } else {
                                umImage = new UMImage(activity, thumbImageUrl);
                            }
                            // Long images are compressed by quality; other images use scale
                            // compression.
                            if (isLongImage) {
                                umImage.compressStyle = UMImage.CompressStyle.QUALITY;//压缩方式
                            } else {
                                umImage.compressStyle = UMImage.CompressStyle.SCALE;//压缩方式
                            }
                            // The callback reports results the same way as the web share: 100 on
                            // success, and -1 on error or cancel.
                            new ShareAction(activity).withMedia(umImage).setPlatform(share_media).setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA platform) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                    if (platform.name().equals("WEIXIN_FAVORITE")) {
                                        ToastUtil.show(activity, "已收藏");
                                    } else {
                                        ToastUtil.show(activity, "分享成功");
                                    }
                                    if (handlerShare != null) {
                                        handlerShare.complete(100);
                                    }
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform, Throwable t) {
                                    ToastUtil.show(activity, "分享失败");
                                    if (handlerShare != null) {
                                        handlerShare.complete(-1);
                                    }
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {
                                    if (handlerShare != null) {
                                        handlerShare.complete(-1);
                                    }
                                }
                            }).share();
                        }
                    }
                });
        shareAction.open();
    }

    /**
     * Shares a video link as a UMVideo card with optional title and description and a thumbnail.
     * The thumbnail falls back to the launcher icon, and the copy button copies title, content and
     * video URL.
     */
    public void shareVideo(final String title, final String shareContent, final String videoUrl, final String thumbImageUrl, final CompletionHandler handlerShare) {
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .addButton("复制文本", "复制文本", "umeng_socialize_copy", "umeng_socialize_copy")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (snsPlatform.mShowWord.equals("复制文本")) {
                            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(title+"\n" + shareContent + "\n" + videoUrl);
                            ToastUtil.show(activity, "复制成功，可以发给朋友们了");
                        } else {
                            UMImage umImage;
                            if (StringUtil.isNull(thumbImageUrl)) {
                                umImage = new UMImage(activity, R.mipmap.ic_launcher);
                            } else {
                                umImage = new UMImage(activity, thumbImageUrl);
                            }
                            // videoUrl is passed as given, and thumbImageUrl is used only for the
                            // card's image.
                            UMVideo umVideo = new UMVideo(videoUrl);
                            if (!StringUtil.isNull(title)) {
                                umVideo.setTitle(title);
                            }
                            umVideo.setThumb(umImage);
                            if (!StringUtil.isNull(shareContent)) {
                                umVideo.setDescription(shareContent);
                            }
                            // Results are reported to handlerShare exactly as in the other two
                            // share methods.
                            new ShareAction(activity).withMedia(umVideo).setPlatform(share_media).setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA platform) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                    if (platform.name().equals("WEIXIN_FAVORITE")) {
                                        ToastUtil.show(activity, "已收藏");
                                    } else {
                                        ToastUtil.show(activity, "分享成功");
                                    }
                                    if (handlerShare != null) {
                                        handlerShare.complete(100);
                                    }
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform, Throwable t) {
                                    ToastUtil.show(activity, "分享失败");
                                    if (handlerShare != null) {
                                        handlerShare.complete(-1);
                                    }
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {
                                    if (handlerShare != null) {
                                        handlerShare.complete(-1);
                                    }
                                }
                            }).share();
                        }
                    }
                });
        shareAction.open();
    }

    /**
     * Dismisses the shared board if it is open; the null check only guards an action that was
     * never created.
     */
    public void close() {
        if (shareAction != null) {
            shareAction.close();
        }
    }
}
