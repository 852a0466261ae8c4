/*
 * Hosts the player's video surface: a RelativeLayout filling its parent holds a secure
 * voSurfaceView. A surface callback records availability, hands the surface to the player when it
 * is created and reports size changes to it. The manager resizes this layout and assigns the
 * player with setPlayer.
 */
package com.ralritia.footballchannel.ui.VOPlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvinex.OSMPUtils.voSurfaceView;

@SuppressLint("NewApi")
public class VOPlayerView extends RelativeLayout {

    private View mSurfaceView;
    private VOPlayer mPlayer;
    private boolean mIsAvailable = false;
    private static final String TAG = "VOPlayerView";


    public VOPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public VOPlayerView(Context context) {
        this(context, null);
    }

    public VOPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mPlayer must be set before surfaceCreated for this callback to hand over the surface; a
     * player set afterwards only gets change notifications.
     */
    private class CustomSurfaceHolderCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mIsAvailable = true;
            if (mPlayer != null) {
                mPlayer.setView(mSurfaceView);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            if (mPlayer != null) {
                mPlayer.setSurfaceChangeFinished();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mIsAvailable = false;
        }

    }

    public void initView(Context context) {

        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        setKeepScreenOn(true);
        SurfaceView videoSurfaceView = new voSurfaceView(context);
        if (Build.VERSION.SDK_INT >= 17) {// Build.VERSION_CODES.JELLY_BEAN_MR1
            // Secure surface content is kept out of screenshots and non-secure displays.
            videoSurfaceView.setSecure(true);
        }
        videoSurfaceView.getHolder().addCallback(new CustomSurfaceHolderCallback());
        videoSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        videoSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(videoSurfaceView);
        mSurfaceView = videoSurfaceView;
    }

    public void setPlayer(VOPlayer player) {
        mPlayer = player;
    }

    public View getView() {
        return mSurfaceView;
    }

    /**
     * True between surfaceCreated and surfaceDestroyed.
     */
    public boolean isAvailable() {
        return mIsAvailable;
    }
}
