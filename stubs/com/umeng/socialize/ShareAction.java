// Stand-in for the Umeng share SDK (not served; it hands content to other apps and their services): open() shows a plain board of the platforms and added buttons; sharing to a platform
// reports onError, since no platform app is installed here.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private final List<String> buttons = new ArrayList<String>();
    private ShareBoardlistener boardListener;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private Dialog board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction addButton(String showWord, String keyWord, String icon, String grayIcon) {
        if (!buttons.contains(showWord)) buttons.add(showWord);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Never opens a platform: it calls onError with a not-installed message, and onStart and
     * onResult never fire.
     */
    public void share() {
        if (callback != null) {
            callback.onError(platform, new Throwable(platform + " is not installed"));
        }
    }

    /**
     * A plain list dialog of enum names and button labels replaces Umeng's icon board; only the
     * label reaches SnsPlatform, and keyWord and the icons are dropped.
     */
    public void open() {
        final String[] words = new String[displayList.length + buttons.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = i < displayList.length ? displayList[i].name() : buttons.get(i - displayList.length);
        }
        board = new AlertDialog.Builder(activity).setItems(words, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SnsPlatform snsPlatform = new SnsPlatform();
                snsPlatform.mShowWord = words[which];
                SHARE_MEDIA chosen = which < displayList.length ? displayList[which] : null;
                if (boardListener != null) {
                    boardListener.onclick(snsPlatform, chosen);
                } else if (chosen != null) {
                    setPlatform(chosen).share();
                }
            }
        }).show();
    }

    public void close() {
        if (board != null) board.dismiss();
    }
}
