package com.dradatro.android.pushup.activities;

/**
 * A simple enum that defines the behaviour of the counter. Can decelerate, accelerate or stay linear.
 */
public enum Easing
{
    /**
     * Linear moves steadily, Accelerator starts slow, Decelerator starts fast.
     */
    Linear, Accelerator, Decelerator
}
