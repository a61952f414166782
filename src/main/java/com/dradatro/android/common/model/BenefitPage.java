package com.dradatro.android.common.model;

/**
 * One page of the registration benefits tour: its background image and its text (second).
 */
public class BenefitPage extends IntPair {

    public final int imageResId;

    public BenefitPage(int imageResId, int textResId) {
        super(imageResId, textResId);
        this.imageResId = imageResId;
    }
}
