/*
 * A CheckBox that passes each setVisibility call to an optional VisibilityListener after the new
 * visibility is applied.
 */
package com.ralritia.footballchannel.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBox extends android.widget.CheckBox {
	private VisibilityListener visibilityListener;

	public CheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// The listener is called even when the visibility did not change; with none set, the view
		// behaves as the platform CheckBox.
		if (visibilityListener != null) {
			visibilityListener.onVisibilityChanged(visibility);
		}
	}

	public void setOnVisibilityChanged(VisibilityListener visibilityListener) {
		this.visibilityListener = visibilityListener;
	}
}
