/*
 * A WebView that passes each scroll change, with the new and old left and top offsets, to the
 * ScrollListener given through setScrollListener.
 */
package com.ralritia.footballchannel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ListenedScrollWebview extends WebView {
	private ScrollListener scrollListener;

	public ListenedScrollWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListenedScrollWebview(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A listener must be set before the first scroll, because it is called here without any
		// check.
		scrollListener.onScrollChanged(l, t, oldl, oldt);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
}
