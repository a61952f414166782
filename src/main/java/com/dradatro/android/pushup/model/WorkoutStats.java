package com.dradatro.android.pushup.model;

/**
 * The workout data a SessionDataEvent carries to the voice feedback; no member of it is read.
 */
public class WorkoutStats {
}
