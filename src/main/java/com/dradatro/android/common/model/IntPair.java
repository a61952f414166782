package com.dradatro.android.common.model;

import java.io.Serializable;

/**
 * Mutable serializable pair of ints; fields are public and never validated. BenefitPage is one.
 */
public class IntPair implements Serializable {

    public int first;
    public int second;

    public IntPair(int first, int second) {
        super();
        this.first = first;
        this.second = second;
    }
}
