package com.dradatro.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Image loader step that cuts a loaded picture to the shape of a mask: the picture is scaled to
 * the mask's size and keeps only the pixels where the mask is opaque.
 */
public final class BitmapMaskProcessor implements BitmapProcessor {

	private final Context context;
	private final int maskResId;

	public BitmapMaskProcessor(final Context context, final int maskResId) {
		this.context = context;
		this.maskResId = maskResId;
	}

	@Override
	public Bitmap process(final Bitmap bitmap) {
		final Bitmap mask = loadMask(bitmap.getWidth(), bitmap.getHeight());
		final Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(result);
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, null, new Rect(0, 0, mask.getWidth(), mask.getHeight()), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, 0, 0, paint);
		return result;
	}

	/**
	 * A bitmap mask keeps its own size; a drawable mask (a shape) is drawn at the picture's size.
	 */
	private Bitmap loadMask(final int width, final int height) {
		final Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), maskResId);
		if (decoded != null) {
			return decoded;
		}
		final Drawable drawable = context.getResources().getDrawable(maskResId);
		final Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(mask));
		return mask;
	}
}
