/*
 * Exposes the app's layout resource ids under camel-case names, in alphabetical order of the
 * layout file names, so shared screens and dialogs can inflate them through this class.
 */
package com.dradatro.android.common;

import com.dradatro.android.pushup.progf.R;

public final class Layouts {
    /**
     * Layout resources.
     * Each field points at the generated R, so the values stay compile-time constants.
     */
    public static final int actionBarDone = R.layout.action_bar_done;
    /**
     * Resource ids are assigned at build time, so these values can differ between builds; pass the
     * field, not a saved number.
     */
    public static final int activityRegistrationBenefits = R.layout.activity_registration_benefits;
    public static final int activitySharing = R.layout.activity_sharing;
    public static final int activityTermsOfService = R.layout.activity_terms_of_service;
    public static final int activityWebViewRedirect = R.layout.activity_web_view_redirect;
    public static final int activityWhatsNew = R.layout.activity_whats_new;
    public static final int choosePlaylist = R.layout.choose_playlist;
    public static final int crossPromo = R.layout.cross_promo;
    public static final int dialogContent = R.layout.dialog_content;
    public static final int dialogItem = R.layout.dialog_item;
    public static final int drawerItem = R.layout.drawer_item;
    public static final int fragmentBenefit = R.layout.fragment_benefit;
    public static final int fragmentLogin = R.layout.fragment_login;
    public static final int fragmentSharing = R.layout.fragment_sharing;
    /**
     * Unlike its neighbours, this field keeps the resource's snake_case name, so callers write
     * Layouts.fragment_whats_new; renaming it means updating each caller.
     */
    public static final int fragment_whats_new = R.layout.fragment_whats_new;
    public static final int heightPickerImperial = R.layout.height_picker_imperial;
    public static final int heightPickerMetric = R.layout.height_picker_metric;
    public static final int letterBoxListItem = R.layout.letter_box_list_item;
    /**
     * login and fragmentLogin are distinct resources, login.xml and fragment_login.xml; inflating
     * one in place of the other yields a different view tree.
     */
    public static final int login = R.layout.login;
    public static final int numberPicker = R.layout.number_picker;
    public static final int promoCodeDialog = R.layout.promo_code_dialog;
    public static final int userDetails = R.layout.user_details;
    public static final int weightPickerDialog = R.layout.weight_picker_dialog;
    public static final int welcomeAnimatedPage = R.layout.welcome_animated_page;
    public static final int welcomePage = R.layout.welcome_page;
}
