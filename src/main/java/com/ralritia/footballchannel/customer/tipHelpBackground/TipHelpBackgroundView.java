/*
 * Draws a dimmed overlay with a circle image placed over a chosen rectangle, used as a tip or help
 * backdrop. Each setter takes a value in dp, converts it to pixels, marks the geometry as changed
 * and requests a redraw. onDraw first clears the view to transparent, rebuilds the image's
 * destination rectangle if needed, then paints four translucent black bands around the rectangle
 * and the scaled bitmap inside it. The view size defaults to the screen size.
 */
package com.ralritia.footballchannel.customer.tipHelpBackground;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

import com.ralritia.footballchannel.R;

public class TipHelpBackgroundView extends View {
    /**
     * Black at alpha 153 out of 255, about 60% opacity, used for every dimmed band.
     */
    private Paint mPaint = new Paint();
    private Paint bitmapPaint = new Paint();
    /**
     * CLEAR mode resets the pixels it covers to fully transparent, wiping the previous frame.
     */
    private Paint clearPaint = new Paint();
    private Bitmap circleResource;
    private Rect srcRect, descRect;
    private boolean isUpdateParams;
    /**
     * All in pixels once set. The circle fields start at 0 until their setters run.
     */
    private int circleTop, circleLeft, circleWidth, circleHeight, viewWidth, viewHeight;

    public TipHelpBackgroundView(Context context) {
        super(context);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.bitmapPaint.setAntiAlias(true);
        this.mPaint.setColor(Color.rgb(0, 0, 0));
        this.mPaint.setAlpha(153);
        this.mPaint.setStyle(Paint.Style.FILL);
        // Decoded once per view, and srcRect covers the whole bitmap, so the full image is scaled
        // into descRect.
        this.circleResource = BitmapFactory.decodeResource(getResources(), R.mipmap.tip_circle_bg);
        this.srcRect = new Rect(0, 0, circleResource.getWidth(), circleResource.getHeight());
        // The screen's pixel size is used until setViewWidth or setViewHeight replaces it.
        this.viewWidth = getResources().getDisplayMetrics().widthPixels;
        this.viewHeight = getResources().getDisplayMetrics().heightPixels;
    }

    public void setCircleTop(int circleTop) {
        this.isUpdateParams = true;
        // Converts dp to pixels with truncation: 25 dp at density 2.75 gives 68.75, stored as 68.
        this.circleTop = (int) (circleTop * getResources().getDisplayMetrics().density);
        this.invalidate();
    }

    public void setCircleLeft(int circleLeft) {
        this.isUpdateParams = true;
        this.circleLeft = (int) (circleLeft * getResources().getDisplayMetrics().density);
        this.invalidate();
    }

    public void setCircleWidth(int circleWidth) {
        this.isUpdateParams = true;
        this.circleWidth = (int) (circleWidth * getResources().getDisplayMetrics().density);
        this.invalidate();
    }

    public void setCircleHeight(int circleHeight) {
        this.isUpdateParams = true;
        this.circleHeight = (int) (circleHeight * getResources().getDisplayMetrics().density);
        this.invalidate();
    }

    public void setViewWidth(int viewWidth) {
        this.isUpdateParams = true;
        this.viewWidth = (int) (viewWidth * getResources().getDisplayMetrics().density);;
        this.invalidate();
    }

    public void setViewHeight(int viewHeight) {
        this.isUpdateParams = true;
        this.viewHeight = (int) (viewHeight * getResources().getDisplayMetrics().density);;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full-view clear first means the translucent bands are not painted over the previous
        // frame's overlay.
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), this.clearPaint);
        // Update circle area
        if (this.descRect == null || this.isUpdateParams) {
            // descRect is cached and rebuilt only on the first draw or after a setter has changed
            // a value.
            this.isUpdateParams = false;
            // For example, left 20, top 50, width 100 and height 100 give Rect(20, 50, 120, 150).
            this.descRect = new Rect(this.circleLeft, this.circleTop, this.circleLeft + this.circleWidth, this.circleTop + this.circleHeight);
        }
        // Draw Top
        canvas.drawRect(0, 0, this.viewWidth, this.circleTop, this.mPaint);
        // Draw Left
        canvas.drawRect(0, this.circleTop, this.circleLeft, this.circleTop + this.circleHeight, this.mPaint);
        // Draw Image
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// The four bands tile without overlap. Top and bottom span the full width, while left and
		// right cover only the circle's rows, so no area is dimmed twice. The bitmap fills the
		// remaining rectangle with filtering.
		canvas.drawBitmap(this.circleResource, srcRect, descRect, bitmapPaint);
        // Draw Right
        canvas.drawRect(this.circleLeft+this.circleWidth, this.circleTop, this.viewWidth, this.circleTop+this.circleHeight, this.mPaint);
        // Draw Bottom
        canvas.drawRect(0, this.circleTop+this.circleHeight, this.viewWidth, this.viewHeight, this.mPaint);
    }
}
