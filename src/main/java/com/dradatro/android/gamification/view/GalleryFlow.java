/*
 * A Gallery that shrinks each child the farther its center lies from the gallery's center, giving
 * a cover-flow look, and that caps fling speed. getChildStaticTransformation works out a scale
 * from the child's horizontal position and multiplies it by an outside factor set through
 * setScale. It then applies the result as a scaling matrix, but only to children that overlap the
 * scrolled viewport.
 */
package com.dradatro.android.gamification.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class GalleryFlow extends Gallery {
	
	/**
	 * onFling clamps horizontal fling velocity to between -1100 and 1100 pixels per second, which
	 * limits how far one swipe travels.
	 */
	private static final float VELOCITY_MIN = -1100.0f;
	private static final float VELOCITY_MAX = 1100.0f;
	
	/**
	 * An extra factor applied on top of every child's position-based scale. setScale changes it
	 * and redraws.
	 */
	private float animationScale = 1;
	
	int centerX, centerY;

	public GalleryFlow(Context context) {
		super(context);
	}
	
	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w,h,oldw,oldh);
		centerX = w/2;
		centerY = h/2;
	}

	@Override
    protected boolean getChildStaticTransformation(View child, Transformation transformation) {
        final int coverflowCenter = getCenterXOfView(child);
        final int coverflowCenterOfCoverflow = getCenterOfCoverflow();
        float position = child.getLeft() + child.getWidth()/2;
        // Left of center the scale grows with position: with a center of 100, a child at 50 gives
        // 0.5, which is raised to the 0.6 floor. Right of center the scale falls toward 0 at the
        // gallery's right edge, again floored at 0.6.
        float scale = Math.max(0.6f, (position <= coverflowCenterOfCoverflow) ? position / coverflowCenterOfCoverflow : 1 - (position - coverflowCenterOfCoverflow) / (getLeft() + getWidth() - coverflowCenterOfCoverflow));
        
        scale *= animationScale;
        
        final int left = getScrollX();
        final int right = getScrollX() + getWidth();
        transformation.clear();
        
        // Only children with an edge inside the scrolled range get the matrix. The others keep the
        // transformation just cleared, which is the identity.
        if ((child.getLeft() >= left && child.getLeft() <= right) || (child.getRight() >= left && child.getRight() <= right)) {  
            transformation.setTransformationType(Transformation.TYPE_MATRIX);
            // The pivot is half the child's width and height, so each child shrinks around its own
            // middle and does not drift.
            transformation.getMatrix().postScale(scale, scale, coverflowCenter, getCenterYOfView(child));
            child.invalidate();
        }

        return true;
    }
        
    private int getCenterOfCoverflow() {
            // The horizontal middle of the content area between the left and right padding.
            return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    private int getCenterXOfView(View child) {
            return (child.getRight() - child.getLeft())/2;
    }
    
    private int getCenterYOfView(View child) {
            return child.getHeight() / 2;
    }
    
    @Override
    public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (velocityX > VELOCITY_MAX)
                    velocityX = VELOCITY_MAX;
            else if (velocityX < VELOCITY_MIN)
                    velocityX = VELOCITY_MIN;
            return super.onFling(e1, e2, velocityX, velocityY);
    }
                        
    public void setScale(float scale) {
    	this.animationScale = scale;
    	this.invalidate();
    }
    
    public float getScale() {
    	return this.animationScale;
    }
}
