// Stand-in for the Tencent video player SDK (com.tencent.qqlive), which no registry serves: no
// video plays here; a player and its listeners.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface TVK_IMediaPlayer {

    interface OnAdClickedListener {
        void onAdClicked(TVK_IMediaPlayer player);
    }

    interface OnControllerClickListener {
        void onBackClick(TVK_IMediaPlayer player);
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(TVK_IMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(TVK_IMediaPlayer player);
    }

    interface OnPreAdListener {
        void onPreAdPrepared(TVK_IMediaPlayer player, long adDuration);
    }

    interface OnErrorListener {
        boolean onError(TVK_IMediaPlayer player, int model, int what, int position, String extra, Object info);
    }

    interface OnInfoListener {
        boolean onInfo(TVK_IMediaPlayer player, int what, Object extra);
    }

    void setOnAdClickedListener(OnAdClickedListener listener);

    void setOnControllerClickListener(OnControllerClickListener listener);

    void setOnVideoPreparedListener(OnVideoPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnPreAdListener(OnPreAdListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void attachControllerView();

    void attachControllerView(View controller);

    void attachDanmuView();

    void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition,
            long startPosition, long skipEndPosition);

    void pause();

    void stop();

    boolean onTouchEvent(View view, MotionEvent event);
}
