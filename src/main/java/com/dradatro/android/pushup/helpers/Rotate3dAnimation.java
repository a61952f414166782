/*
 * Animation that turns a view around the X axis from one angle to another while moving it along
 * the camera's Z axis by up to 310 units, pivoting on the given center. The Camera is created in
 * initialize and builds each frame's matrix, so initialize must run before the first
 * applyTransformation.
 */
package com.dradatro.android.pushup.helpers;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Rotate3dAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private final boolean reverse;
    private Camera camera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = 310.0f;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle is a linear blend: going from 0 to 90 degrees, the angle at half time is 45.
        float degrees = fromDegrees + ((this.toDegrees - this.fromDegrees) * interpolatedTime);
        float dx = centerX;
        float dy = centerY;
        Camera camera = this.camera;
        Matrix matrix = t.getMatrix();

        camera.save();
        // Forward runs start 310 units away and end at zero depth; reverse runs start at zero
        // depth and end 310 units away.
        if (this.reverse) {
            camera.translate(0.0f, 0.0f, (this.depth * interpolatedTime));
        } else {
            camera.translate(0.0f, 0.0f, (this.depth * (1.0f - interpolatedTime)));
        }
        camera.rotateX(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Shifting by minus the center before the rotation and back by the center after it moves
        // the pivot from the origin to (centerX, centerY).
        matrix.preTranslate(-dx, -dy);
        matrix.postTranslate(dx, dy);

    }
}
