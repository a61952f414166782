package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * Loads pictures for the centre-cropping image views.
 */
public final class CenterImageUtils {

	private CenterImageUtils() {
	}

	/**
	 * Decodes the picture no larger than the screen is wide needs, and shows it in the view. A
	 * resource that is no bitmap is shown as it is.
	 */
	public static void loadImage(final Context context, final CenterBottomImageView view, final int resId) {
		final BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, bounds);
		if (bounds.outWidth <= 0) {
			view.setImageResource(resId);
			return;
		}
		final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (bounds.outWidth / (options.inSampleSize * 2) >= screenWidth) {
			options.inSampleSize *= 2;
		}
		final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
		view.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
	}
}
