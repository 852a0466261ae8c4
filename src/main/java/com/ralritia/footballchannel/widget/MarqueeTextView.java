/*
 * A TextView that scrolls its text sideways when the text is wider than the view, by posting
 * itself as a Runnable. startMarquee sets the text, step and delay, measures the text and starts
 * the loop only when it overflows. Each run moves scrollX by scrollStep and reposts after
 * scrollDelay milliseconds, wrapping so the text re-enters from the right edge.
 */
package com.ralritia.footballchannel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MarqueeTextView extends TextView implements Runnable {
	private float scrollSpeed; // 滚动速度
	private int scrollX;
	private int textWidth; // 文字宽度
	private boolean paused = false;

	private boolean widthMeasured = false; // 文字宽度是否已测量

	private int scrollStep = 3; // 每次滚动x
	private int scrollDelay = 50; // 滚动间隔

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// setText clears widthMeasured, so the width is measured again on the first draw after
		// each text change.
		if (widthMeasured == false) {
			getTextWidth();
			widthMeasured = true;
		}
	}

	private void getTextWidth() {
		textWidth = (int) getPaint().measureText(getText().toString());
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
		widthMeasured = false;
	}

	@Override
	public void run() {
		// Text that fits is centred and the loop stops.
		if (textWidth <= getWidth()) {
			setGravity(Gravity.CENTER);
			removeCallbacks(this);
		} else {
			if (getGravity() != Gravity.CENTER_VERTICAL) {
				setGravity(Gravity.CENTER_VERTICAL);
			}
			scrollX += scrollStep;
			scrollTo(scrollX, 0);
			// When paused is set, this run scrolls one step and does not repost, which ends the
			// loop.
			if (!paused) {
				// Example: with textWidth 300, a view 200 wide and step 3, the text is fully off
				// the left once the scroll reaches 300. scrollX becomes -200, the next run scrolls
				// to -197, and the text enters from the right edge.
				if (getScrollX() >= textWidth) {
					scrollTo(textWidth, 0);
					scrollX = -getMeasuredWidth();
				}
				postDelayed(this, scrollDelay);
			}
		}
	}

	public void startMarquee(float speed, int scrollX, int scrollDelay,
			CharSequence text) {
		// Empty text, or the same text already shown, returns early, so a running marquee is not
		// restarted.
		if (TextUtils.isEmpty(text) || text.equals(getText())) {
			return;
		}
		setText(text);
		scrollStep = scrollX;
		this.scrollDelay = scrollDelay;
		getTextWidth();
		// This uses the measured width. Before the first layout it is 0, so any non-empty text
		// counts as overflowing and starts the loop.
		int tmp = getMeasuredWidth();
		if (textWidth <= tmp) {
			return;
		}
		scrollSpeed = speed;
		paused = false;
		removeCallbacks(this); // 先删除再开启滚动
		post(this);
	}
}
