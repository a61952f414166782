/*
 * An image view that shows a badge as partly filled. It loads an empty image and a filled image
 * through the shared Universal Image Loader, with a mask post-processor. It then draws the empty
 * image above, and the filled image below, a cut line set by the progress percentage. setProgress
 * starts both loads, and each callback keeps its bitmap only if its URL still matches the latest
 * request. updateProgress redraws once the bitmaps it needs are present. setMask must be called
 * before setProgress for the mask to take effect.
 */
package com.dradatro.android.gamification.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.dradatro.android.common.util.BitmapMaskProcessor;

public class ProgressBadgeView extends ImageView {
	private Drawable defaultDrawable;
	Bitmap emptyBitmap;
	Bitmap filledBitmap;
	private int progress;
    /**
     * True when both images were in memory at request time. In that case the combined image is set
     * directly; otherwise it crossfades in from defaultDrawable.
     */
    boolean loadedFromCache = false;
	private String emptyUrl;
	private String filledUrl;
	
	private int maskResId;
	
	public ProgressBadgeView(Context context) {
		this(context, null);
	}
	
	public ProgressBadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ProgressBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void setMask(int maskResId) {
		this.maskResId = maskResId;
	}
	
	/**
	 * Shown at once, and later used as the starting frame of the crossfade.
	 */
	public void setDefaultDrawable(Drawable defaultDrawable) {
		this.defaultDrawable = defaultDrawable;
		setImageDrawable(defaultDrawable);
	}

	public void setProgress(String emptyBadgeUrl, String filledBadgeUrl, int progress) {
		this.progress = progress;
		// Clearing both bitmaps stops an image from a previous badge being combined with the new
		// one.
		emptyBitmap = null;
		filledBitmap = null;
		emptyUrl = emptyBadgeUrl;
		filledUrl = filledBadgeUrl;

		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.postProcessor(new BitmapMaskProcessor(getContext(), maskResId))
			.build();
		
		// Both images already in the memory cache: the result is shown without the crossfade.
		MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
		loadedFromCache = !MemoryCacheUtils.findCachedBitmapsForImageUri(emptyBadgeUrl, memoryCache).isEmpty()
				&& !MemoryCacheUtils.findCachedBitmapsForImageUri(filledBadgeUrl, memoryCache).isEmpty();
		// Both loads run asynchronously, so the two callbacks can arrive in either order, and each
		// one triggers its own redraw attempt.
		ImageLoader.getInstance().loadImage(emptyBadgeUrl, options, emptyCallback);
		ImageLoader.getInstance().loadImage(filledBadgeUrl, options, filledCallback);
    }
	
	private final ImageLoadingListener emptyCallback = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Ignores a result for a URL that a newer setProgress call has replaced.
			if(!TextUtils.equals(imageUri, emptyUrl)) return;
			emptyBitmap = loadedImage;
			updateProgress();
		}
	};
	
	private final ImageLoadingListener filledCallback = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if(!TextUtils.equals(imageUri, filledUrl)) return;
			filledBitmap = loadedImage;
			updateProgress();
		}
	};

	final void updateProgress() {
		// Progress of 0 or 100 needs only one image, so it is shown as soon as that image arrives.
		// Any other value waits for both, and is expected to lie between 0 and 100.
		if(progress == 0 && emptyBitmap != null) {
			setImageBitmap(emptyBitmap);
		} else if(progress == 100 && filledBitmap != null) {
			setImageBitmap(filledBitmap);
		} else if(emptyBitmap != null && filledBitmap != null) {
			int w = emptyBitmap.getWidth();
			int h = emptyBitmap.getHeight();
			// The cut row counts down from the top. For example, with h = 200 and progress 30,
			// offset = 200 × 70 / 100 = 140, so the empty image fills the top 140 rows and the
			// filled image the bottom 60. Both images must be at least w by h, because the size
			// comes from the empty one.
			int offset = (h*(100-progress))/100;
			
			Bitmap combined = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(combined);
			
			// Top part from the empty bitmap
			Bitmap lTemp = Bitmap.createBitmap(emptyBitmap, 0, 0, w, offset + 1, null, false);
			canvas.drawBitmap(lTemp, 0f, 0f, null);
            // The slice has already been copied into combined, so it can be freed at once. The
            // empty slice's extra row is drawn over by the filled slice.
            lTemp.recycle(); //release memory
            
            // Bottom part from the filled bitmap
            Bitmap rTemp = Bitmap.createBitmap(filledBitmap, 0, offset, w, h - offset, null, false);
            canvas.drawBitmap(rTemp, 0, offset, null);
            rTemp.recycle();
            // The crossfade from the default drawable to the combined image runs for 300
            // milliseconds.
            if(!loadedFromCache && defaultDrawable != null) {
				BitmapDrawable drawable = new BitmapDrawable(getResources(), combined);
				final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{defaultDrawable, drawable});
				transitionDrawable.setCrossFadeEnabled(true);
				setImageDrawable(transitionDrawable);
				transitionDrawable.startTransition(300);
        	} else {
				setImageBitmap(combined);
        	}
		}
	}
}
