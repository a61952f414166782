/*
 * Exposes the app's drawable resource ids under camel-case names, so common code reaches them
 * through this class rather than through the app's R; the names follow the resource file names,
 * and the fields are sorted alphabetically by them.
 */
package com.dradatro.android.common;

import com.dradatro.android.pushup.progf.R;

public final class Drawables {
    /**
     * Drawable resources.
     * Each field points at the generated R, so the values stay compile-time constants.
     */
    public static final int benefitsBottomImage = R.drawable.benefits_bottom_image;
    /**
     * Cross-promotion drawables mostly come in pairs of a plain and a Pro image; crossPromoMusic
     * and crossPromoSixpack are the only ones here without a Pro partner, so adding a Pro image
     * for either means a new field here.
     */
    public static final int crossPromoAltimeter = R.drawable.cross_promo_altimeter;
    public static final int crossPromoAltimeterPro = R.drawable.cross_promo_altimeter_pro;
    public static final int crossPromoHeartrate = R.drawable.cross_promo_heartrate;
    public static final int crossPromoHeartratePro = R.drawable.cross_promo_heartrate_pro;
    public static final int crossPromoMainApp = R.drawable.cross_promo_main_app;
    public static final int crossPromoMainAppPro = R.drawable.cross_promo_main_app_pro;
    public static final int crossPromoMountainbike = R.drawable.cross_promo_mountainbike;
    public static final int crossPromoMountainbikePro = R.drawable.cross_promo_mountainbike_pro;
    public static final int crossPromoMusic = R.drawable.cross_promo_music;
    public static final int crossPromoPedometer = R.drawable.cross_promo_pedometer;
    public static final int crossPromoPedometerPro = R.drawable.cross_promo_pedometer_pro;
    public static final int crossPromoPullups = R.drawable.cross_promo_pullups;
    public static final int crossPromoPullupsPro = R.drawable.cross_promo_pullups_pro;
    public static final int crossPromoPushups = R.drawable.cross_promo_pushups;
    public static final int crossPromoPushupsPro = R.drawable.cross_promo_pushups_pro;
    public static final int crossPromoRoadbike = R.drawable.cross_promo_roadbike;
    public static final int crossPromoRoadbikePro = R.drawable.cross_promo_roadbike_pro;
    public static final int crossPromoSitups = R.drawable.cross_promo_situps;
    public static final int crossPromoSitupsPro = R.drawable.cross_promo_situps_pro;
    public static final int crossPromoSixpack = R.drawable.cross_promo_sixpack;
    public static final int crossPromoSquats = R.drawable.cross_promo_squats;
    public static final int crossPromoSquatsPro = R.drawable.cross_promo_squats_pro;
    /**
     * From here on the ids are single drawables. Resource id values can change whenever resources
     * are regenerated, so hold these values only for the life of the process, never in preferences
     * or the database.
     */
    public static final int editTextNormal = R.drawable.edit_text_normal;
    public static final int listBackground = R.drawable.list_background;
    public static final int loginLogo = R.drawable.login_logo;
    public static final int shareIconBackground = R.drawable.share_icon_background;
}
