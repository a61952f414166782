package com.dradatro.android.pushup.fragments;

/**
 * Navigation direction in stats view, switch between previous and next
 * 
 */
enum NavigationDirection {
    /**
     * CURRENT leaves a cursor where it is and is used to read the selected period.
     */
    PREVIOUS, CURRENT, NEXT;
}
