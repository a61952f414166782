/*
 * Opens the system content picker once, receives the chosen image's URI and turns it into a file.
 * storePhoto decodes in two passes: first the size only, then a power-of-two subsampled decode,
 * followed by an exact scale. onActivityResult turns storePhoto's path, or its null, into the
 * activity result and then finishes.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a photo from the device's pictures. The photo is scaled down to at most
 * 800 pixels a side and stored as a JPEG file, whose path goes back in the extra "photoPath"
 * (RESULT_OK). Nothing picked, or a picture that cannot be read: RESULT_CANCELED.
 */
public class ChangeAvatarActivity extends DradatroBaseFragmentActivity {

	private static final int REQUEST_PICK = 1;
	private static final int MAX_SIZE = 800;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation: after a recreation the picker is already open, and starting it
		// again would stack a second one.
		if (savedInstanceState == null) {
			final Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, REQUEST_PICK);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK) {
			return;
		}
		final String photoPath = resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? storePhoto(data.getData()) : null;
		if (photoPath != null) {
			setResult(Activity.RESULT_OK, new Intent().putExtra("photoPath", photoPath));
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * The picked picture as a scaled JPEG in the app's cache folder, or null.
	 */
	private String storePhoto(final Uri uri) {
		try {
			final BitmapFactory.Options bounds = new BitmapFactory.Options();
			// This pass reads only the size; no pixels are loaded and decode returns null.
			bounds.inJustDecodeBounds = true;
			decode(uri, bounds);
			// A picture that could not be decoded leaves no positive size here.
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				return null;
			}
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			// Doubles the sample size while the halved long side still reaches 800. Example,
			// 4000x3000: 4000/2=2000 gives 2, 4000/4=1000 gives 4, 4000/8=500 stops, so the decode
			// is about 1000x750.
			while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
				options.inSampleSize *= 2;
			}
			Bitmap bitmap = decode(uri, options);
			if (bitmap == null) {
				return null;
			}
			final float scale = (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
			// Only shrinks: continuing the example, 800/1000=0.8 gives 800x600, while a picture
			// already within 800 keeps its size.
			if (scale < 1f) {
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
			}
			// The timestamp in the name gives each pick its own file.
			final File photo = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
			final OutputStream out = new FileOutputStream(photo);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return photo.getAbsolutePath();
		} catch (IOException e) {
			Logger.error(AppState.getInstance().getProjectConfiguration().getLogTag(), "ChangeAvatarActivity: cannot read the picked photo", e);
			return null;
		}
	}

	private Bitmap decode(final Uri uri, final BitmapFactory.Options options) throws IOException {
		final InputStream in = getContentResolver().openInputStream(uri);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
