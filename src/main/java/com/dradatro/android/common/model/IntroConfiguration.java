/*
 * Carries two ordered page lists from the code that builds the intro to the screens that show
 * them. The constructor keeps the lists passed in rather than copies, so later changes to them
 * show through the getters.
 */
package com.dradatro.android.common.model;

import com.dradatro.android.common.viewmodel.WhatsNewViewModel;

import java.util.ArrayList;

/**
 * What the registration benefits tour and the "what's new" presentation show, in order.
 */
public class IntroConfiguration {

    private final ArrayList<BenefitPage> benefitPages;
    private final ArrayList<WhatsNewViewModel> whatsNewPages;

    public IntroConfiguration(ArrayList<BenefitPage> benefitPages, ArrayList<WhatsNewViewModel> whatsNewPages) {
        this.benefitPages = benefitPages;
        this.whatsNewPages = whatsNewPages;
    }

    public ArrayList<BenefitPage> getBenefitPages() {
        return benefitPages;
    }

    public ArrayList<WhatsNewViewModel> getWhatsNewPages() {
        return whatsNewPages;
    }
}
