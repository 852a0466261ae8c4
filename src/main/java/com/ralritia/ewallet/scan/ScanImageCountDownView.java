/*
 * Scan-page countdown widget that inflates a progress layout into itself and drives a progress
 * bar, two text labels and an optional refresh button through the countdown hooks it overrides.
 * initData sizes the bar to the expiry seconds and restores black text.
 * updateStyleWhenReachLessThenTime turns the text red, marks the alert threshold as secondary
 * progress and reveals the refresh button. updateProgress writes the remaining seconds, and
 * endCountDown hides the button again. Clicks on the button are forwarded to the listener set
 * through setViewClickListener.
 */
package com.ralritia.ewallet.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.ralritia.ewallet.R;
import com.ralritia.ewallet.common.ViewClickListener;
import com.ralritia.ewallet.widget.CountDownView;

public class ScanImageCountDownView extends CountDownView {
	public ScanImageCountDownView(Context context) {
		super(context);
	}

	public ScanImageCountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScanImageCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private ProgressBar progressBar;
	private TextView mSeconds;
	private TextView pbTime;

	private View refreshButton;
	/**
	 * Gates every visibility change below, so the refresh button is shown by these methods only
	 * after setRefreshButtonShow(true).
	 */
	private boolean isRefreshButtonShow;

	protected ViewClickListener mScanRefreshListener;

	@Override
	protected void initView(Context context) {
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				attachContentViewLayoutRes(), this);
		progressBar = (ProgressBar) findViewById(R.id.ewallet_pb);
		mSeconds = (TextView) findViewById(R.id.ewallet_seconds);
		pbTime = (TextView) findViewById(R.id.ewallet_pb_sec);
		refreshButton = findViewById(R.id.ewallet_refresh_btn);

		// The click is forwarded with null arguments, and it does nothing until
		// setViewClickListener has supplied a listener.
		InstrumentationCallbacks.setOnClickListenerCalled(refreshButton, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mScanRefreshListener){
					mScanRefreshListener.onClick(null, null);
				}
			}
		});
	
	}

	public int attachContentViewLayoutRes() {
		return R.layout.ewallet_sacn_progress;
	}

	public int getDefaultProgressTextColor() {
		return getResources().getColor(R.color.black);
	}

	public int getUpdatedProgressTextColor() {
		return getResources().getColor(R.color.red_pb);
	}

	public void setViewClickListener(ViewClickListener scanRefreshClickListener) {
		this.mScanRefreshListener = scanRefreshClickListener;
	}

	/**
	 * refreshButton is only assigned in initView, so calling this before initView has run throws a
	 * NullPointerException.
	 */
	public void setRefreshButtonShow(boolean status) {
		this.isRefreshButtonShow = status;
		refreshButton.setVisibility(isRefreshButtonShow ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void initData(int expirySeconds) {
		pbTime.setVisibility(View.VISIBLE);
		mSeconds.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		// The maximum equals the expiry, so progress can be set directly to the remaining seconds;
		// for example, with 60 the bar is full at 60 and empty at 0.
		progressBar.setMax(expirySeconds);
		
		mSeconds.setTextColor(getDefaultProgressTextColor());
		pbTime.setTextColor(getDefaultProgressTextColor());
		// Clears the alert marker left by a previous countdown cycle.
		progressBar.setSecondaryProgress(0);
		
		if (isRefreshButtonShow) {
			refreshButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void updateStyleWhenReachLessThenTime(int alertSeconds) {
		if (isRefreshButtonShow) {
			refreshButton.setVisibility(View.VISIBLE);
		}
		mSeconds.setTextColor(getUpdatedProgressTextColor());
		pbTime.setTextColor(getUpdatedProgressTextColor());
		// With a maximum of 60 and an alert of 10, the secondary band covers the first sixth of
		// the bar.
		progressBar.setSecondaryProgress(alertSeconds);

	}

	@Override
	protected void updateProgress(int countDownSeconds) {
		pbTime.setText(countDownSeconds + "");
		progressBar.setProgress(countDownSeconds);
	}

	@Override
	protected void endCountDown() {
		if (isRefreshButtonShow) {
			refreshButton.setVisibility(View.INVISIBLE);
		}
	}

}
