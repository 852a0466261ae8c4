/*
 * Placeholder page whose only work is to tint its no-channel text with a theme color; it sets up
 * no title bar and loads no content.
 */
package com.ralritia.footballchannel.ui.main.home;

import android.view.View;
import android.widget.TextView;

import com.ralritia.footballchannel.R;
import com.ralritia.footballchannel.inject.ServiceLocator;
import com.ralritia.footballchannel.theme.ThemeKey;
import com.ralritia.footballchannel.theme.ThemeManager;
import com.ralritia.footballchannel.ui.BaseFragment;
import com.ralritia.footballchannel.widget.Titlebar;

import roboguice.inject.InjectView;

public class HomeFragment extends BaseFragment {
	
	@InjectView(R.id.no_available_channel)
	private TextView noChannelText;
	
	public HomeFragment() {
		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.home_fragment;
	}

	@Override
	protected void bindViews(View rootView) {
		// The color comes from the FLIVE_NO_SCHEDULE_TEXT_COLOR theme key and is applied once,
		// when the view is bound.
		ThemeManager manager = ServiceLocator.get(ThemeManager.class);
		int textColor = manager.getColor(getActivity(), ThemeKey.FLIVE_NO_SCHEDULE_TEXT_COLOR);
		noChannelText.setTextColor(textColor);
	}

	@Override
	protected void setupTitlebar(Titlebar titlebar) {
		
	}

	@Override
	protected void loadContent() {

	}
}
