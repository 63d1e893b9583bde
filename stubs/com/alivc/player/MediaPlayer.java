// Stand-in for the Alivc live player (not served; a native video decoder): the player's listener types.
package com.alivc.player;

public interface MediaPlayer {

    interface MediaPlayerErrorListener {
        void onError(int what, int extra);
    }
}
