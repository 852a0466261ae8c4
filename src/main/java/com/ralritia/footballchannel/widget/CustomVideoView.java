/*
 * A VideoView whose measured size is always the width and height last given to setVideoSize,
 * whatever the parent's measure specs allow.
 */
package com.ralritia.footballchannel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

	private int videoWidth;
	private int videoHeight;

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoSize(int width, int height) {
		videoHeight = height;
		videoWidth = width;
		getHolder().setFixedSize(width, height);
		requestFocus();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Until setVideoSize is called both fields are 0, so the view measures 0 by 0.
		setMeasuredDimension(videoWidth, videoHeight);
	}
}
