/*
 * Gives an image view rounded corners by drawing it into an offscreen bitmap, erasing each corner
 * region with a DST_OUT paint, and then drawing that bitmap onto the real canvas. Each corner
 * helper builds a closed path from the corner point along two edges and back through a quarter
 * ellipse with radii radiusX and radiusY, so only the area outside the arc is erased. A new
 * full-size bitmap is allocated on every draw.
 */
package com.lantavo.en.ksa.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lantavo.en.ksa.AttrStyleables;

public class RoundAngleImageView extends ImageView {
	
	/**
	 * Default of 8 is used as raw pixels when attributes are present, and is scaled by screen
	 * density when they are absent.
	 */
	private int radiusX = 8;
	private int radiusY = 8;
	private Paint cornerPaint;
	private Paint maskPaint;
	
	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}
	
	private void drawBottomLeftCorner(Canvas canvas) {
		Path path1 = new Path();
		path1.moveTo(0f, (getHeight() - radiusY) * 1F);
		path1.lineTo(0f, getHeight());
		path1.lineTo(radiusX, getHeight());
		// The arc's box is the 2·radiusX by 2·radiusY square at the bottom left. Starting at 90°,
		// the bottom of the ellipse, and sweeping 90° clockwise ends at its left point, where
		// close() returns to the start.
		RectF r1 = new RectF(0, getHeight() - radiusY * 2 * 1F, 0 + radiusX * 2 * 1F, getHeight());
		path1.arcTo(r1, 90f, 90f);
		path1.close();
		canvas.drawPath(path1, cornerPaint);
	}
	
	private void drawTopLeftCorner(Canvas canvas) {
		Path path0 = new Path();
		path0.moveTo(0f, radiusY);
		path0.lineTo(0f, 0f);
		path0.lineTo(radiusX, 0f);
		RectF r0 = new RectF(0, 0, radiusX * 2 * 1F, radiusY * 2 * 1F);
		// Starts at -90°, the top of the ellipse at (radiusX, 0), and sweeps counter-clockwise to
		// its left point at (0, radiusY).
		path0.arcTo(r0, -90f, -90f);
		path0.close();
		canvas.drawPath(path0, cornerPaint);
	}
	
	private void drawBottomRightCorner(Canvas canvas) {
		Path path2 = new Path();
		path2.moveTo(getWidth() - radiusX * 1F, getHeight());
		path2.lineTo(getWidth(), getHeight());
		path2.lineTo(getWidth(), getHeight() - radiusY * 1F);
		RectF r2 = new RectF(getWidth() - radiusX * 2 * 1F, getHeight() - radiusY * 2 * 1F, getWidth(), getHeight());
		// Starts at 0°, the right point (width, height - radiusY), and sweeps clockwise to the
		// bottom point (width - radiusX, height).
		path2.arcTo(r2, 0f, 90f);
		path2.close();
		canvas.drawPath(path2, cornerPaint);
	}
	
	private void drawTopRightCorner(Canvas canvas) {
		Path path3 = new Path();
		path3.moveTo(getWidth(), radiusY * 1F);
		path3.lineTo(getWidth(), 0f);
		path3.lineTo(getWidth() - radiusX * 1F, 0f);
		RectF r3 = new RectF(getWidth() - radiusX * 2 * 1F, 0 ,getWidth(), radiusY * 2 * 1F + 0f);
		// Starts at -90°, the top point (width - radiusX, 0), and sweeps clockwise to the right
		// point (width, radiusY).
		path3.arcTo(r3, -90f, 90f);
		path3.close();
		canvas.drawPath(path3, cornerPaint);
	}
	
	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.RoundAngleImageView);
			// Index 1 of the styleable array is the horizontal radius and index 0 the vertical
			// one.
			radiusX = typedArray.getDimensionPixelSize(1, radiusX);
			radiusY = typedArray.getDimensionPixelSize(0, radiusY);
		} else {
			float density = context.getResources().getDisplayMetrics().density;
			radiusX = (int) (radiusX * density);
			radiusY = (int) (radiusY * density);
		}
		
		cornerPaint = new Paint();
		// With DST_OUT only the source alpha matters, so opaque white fully clears the bitmap
		// pixels under each corner path; anti-aliasing softens the arc edge.
		cornerPaint.setColor(0xffffffff);
		cornerPaint.setAntiAlias(true);
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		
		maskPaint = new Paint();
		// A null xfermode means normal source-over, so the finished bitmap is composited as it is.
		maskPaint.setXfermode(null);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// ARGB_8888 keeps an alpha channel so the erased corners stay transparent. createBitmap
		// throws if the width or height is zero.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas2 = new Canvas(bitmap);
		// super.draw renders the background, image and foreground into the bitmap before the
		// corners are cut.
		super.draw(canvas2);
		
		drawTopLeftCorner(canvas2);
		drawTopRightCorner(canvas2);
		drawBottomLeftCorner(canvas2);
		drawBottomRightCorner(canvas2);
		
		canvas.drawBitmap(bitmap, 0, 0, maskPaint);
		// A software canvas has already copied the pixels in drawBitmap; a hardware canvas records
		// the bitmap for later rendering, so it is left to the garbage collector.
		if (!canvas.isHardwareAccelerated()) {
			bitmap.recycle();
		}
	}
}
