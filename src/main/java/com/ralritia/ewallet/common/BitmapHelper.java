package com.ralritia.ewallet.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapHelper {
	/**
	 * create Repeater
	 * 
	 * @param width
	 *            target width
	 * @param height
	 *            target height
	 * @param drawable
	 *            src bitmap where will be repeat
	 */
	public static final Bitmap createRepeater(int width, int height,
			Bitmap drawable) {
		if (null == drawable) {
			return null;
		}
		// The slice width is a tenth of the source width, e.g. 200 px gives 20 px. A source
		// narrower than 10 px uses a 1 px slice.
		int j = drawable.getWidth();
		j = Math.max(1, j / 10);
		Bitmap source = Bitmap.createBitmap(
				width, height, Bitmap.Config.ARGB_8888);
		Bitmap Fixedsource = Bitmap.createBitmap(drawable, 0, 0, j,
				drawable.getHeight());
		// The whole source is drawn once at x = Width, at the right edge. The area to its left is
		// filled with slices, e.g. target 500, source 200, slice 20: Width 300, m 15, residual 0.
		int Width = width - drawable.getWidth();
		int Height = height / drawable.getHeight();
		int m = Width / j;
		int Widthresidual = Width - (m * j);
		int Heightresidual = height - (drawable.getHeight() * Height);
		Canvas canvas = new Canvas(source);
		for (int i = 0; i < m; i++) {
			for (int l = 0; l < Height; l++) {
				canvas.drawBitmap(Fixedsource, j * i,
						drawable.getHeight() * l, null);
			}
		}
		if (Widthresidual > 0) {
			for (int i = 0; i < Height; i++) {
				canvas.drawBitmap(Fixedsource, Width - Widthresidual,
						drawable.getHeight() * i, null);
			}
		}
		for (int l = 0; l < Height; l++) {
			canvas.drawBitmap(drawable, Width, drawable.getHeight()
					* l, null);
		}
		if (Heightresidual > 0) {
			for (int i = 0; i < m; i++) {
				canvas.drawBitmap(Fixedsource, j * i, drawable.getHeight()
						* Height, null);
			}
			canvas.drawBitmap(Fixedsource, Width - Widthresidual,
					drawable.getHeight() * Height, null);
			canvas.drawBitmap(drawable, Width, drawable.getHeight()
					* Height, null);
		}
		// Both bitmaps are recycled, including the caller's drawable, so callers must not use it
		// after this call.
		Fixedsource.recycle();
		drawable.recycle();
		return source;
	}

	/**
	 * create vertical repeater
	 * @param totalHeight: target height
	 * @param drawable: target bitmap which will repeat
	 */
	public static final Bitmap createRepeaterVer(int totalHeight, Bitmap drawable) {
		if (drawable == null) return null;
		// When the target is no taller, the same bitmap comes back unrecycled; otherwise it is
		// recycled before returning.
		if (totalHeight <= drawable.getHeight()) {
			return drawable;
		}

		Bitmap bitmap = Bitmap.createBitmap(drawable.getWidth(), totalHeight, Bitmap.Config.ARGB_8888);
		// The source density is copied so the result scales like the source.
		bitmap.setDensity(drawable.getDensity());
		Canvas canvas = new Canvas(bitmap);
		// Example: totalHeight 250, source 100 gives n 2 and leftover 50. The third copy starts at
		// 200 and is clipped by the bitmap edge.
		int n = (totalHeight / drawable.getHeight());
		int leftOverHeight = totalHeight - (drawable.getHeight() * n);

		for(int i = 0; i < n; i++) {
			canvas.drawBitmap(drawable, 0, drawable.getHeight() * i, null);
		}

		if (leftOverHeight > 0) {
			canvas.drawBitmap(drawable, 0, drawable.getHeight() * n, null);
		}
		drawable.recycle();

		return bitmap;
	}
}
