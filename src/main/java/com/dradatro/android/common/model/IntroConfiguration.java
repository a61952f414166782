package com.dradatro.android.common.model;

import java.util.ArrayList;

/**
 * What the registration benefits tour shows, in order.
 */
public class IntroConfiguration {

    private final ArrayList<BenefitPage> benefitPages;

    public IntroConfiguration(ArrayList<BenefitPage> benefitPages) {
        this.benefitPages = benefitPages;
    }

    public ArrayList<BenefitPage> getBenefitPages() {
        return benefitPages;
    }
}
