/*
 * Records which app features a redeemed promo code unlocked and until when, keeping each in an
 * in-memory map of ExpiringFlag values and in the default SharedPreferences. Each feature is
 * stored there as a boolean under its key plus an expiry in milliseconds under "<key>.valid",
 * where -1 means it never expires. The single instance reads the stored flags back when it is
 * built. validateAndSetPromoFeatures turns a server redeem response into a key-to-expiry map and
 * hands it to addPromoFeatures, which stores the unexpired known keys, merges the response's
 * customization token into the stored token list and passes the token names to WebService. isPro
 * reads the "pro" entry straight from preferences, apart from the in-memory map.
 */
package com.dradatro.android.common.util.promotion;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import at.dradatro.server.comm.resources.data.promotion.AppFeatureSettings;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.device.ExpiringFlag;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.LogHelper;
import com.dradatro.android.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

public final class PromoFeatureManager {
    /**
     * Created on the first getInstance call and reused afterwards, so only that first call's
     * Context decides which preferences are used.
     */
    private static PromoFeatureManager instance;
    /**
     * Whitelist of feature keys that doubles as preference keys: loadPromoFeatures walks it to
     * restore flags, and addPromoFeatures ignores any granted key not listed here.
     */
    public static final String[] features = new String[]{"voiceFeedback", "geoTagging", "noAds", "heartRate", "livetracking", "splittable", "workouts", "pro", "autopause", "earthview", "coloredtraces", "routes", "music", "offlinemaps", "cadencespeedsensor", "gradient", "smartwatch", "advancedstatistics", "historyfilter", "additionalsessionparameters", "coaching", "dehydration", "ghostrun"};
    /**
     * Feature key to ExpiringFlag. Apart from the constructor's clear, the shown code only adds or
     * updates entries, so a flag that expires while the process runs stays in the map with its old
     * expiry.
     */
    private final HashMap<String, ExpiringFlag> activeFeatures = new HashMap();
    private SharedPreferences preferences;

    private PromoFeatureManager(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.activeFeatures.clear();
        // Must run after preferences is assigned, since both loading and the isPro check inside it
        // read from preferences.
        loadPromoFeatures();
    }

    /**
     * Later calls return the existing instance and ignore their Context argument.
     */
    public static PromoFeatureManager getInstance(Context context) {
        if (instance == null) {
            instance = new PromoFeatureManager(context);
        }
        return instance;
    }

    /**
     * Returns the granted keys mapped to the response's validTo, or an empty map when the response
     * or its feature settings are null; as a side effect the grants are stored through
     * addPromoFeatures. The returned map is not filtered, so a key with a past validTo still
     * appears here although it is not stored.
     */
    public final HashMap<String, Long> validateAndSetPromoFeatures(RedeemPromoCodeResponse redeemPromoCodeResponse) {
        HashMap<String, Long> hashMap = new HashMap<>();
        if (redeemPromoCodeResponse == null || redeemPromoCodeResponse.getFeatures() == null) {
            LogHelper.info("PromotionHelper", "PromoFeature::validateAndSetPromoFeatures, no promoFeatures!");
        } else {
            LogHelper.debug("PromotionHelper", "PromoFeature::validateAndSetPromoFeatures!");
            Long validTo = redeemPromoCodeResponse.getValidTo();
            // A missing validTo becomes -1, the value every expiry check in this class reads as
            // never expiring.
            if (validTo == null) {
                validTo = Long.valueOf(-1);
            }
            AppFeatureSettings features = redeemPromoCodeResponse.getFeatures();
            Boolean pro = redeemPromoCodeResponse.getFeatures().getPro();
            if (pro == null) {
                pro = Boolean.valueOf(false);
            }
            // A pro grant stores only the single "pro" key; the individual feature flags are not
            // written then, and isPro is what reports the grant.
            if (pro.booleanValue()) {
                LogHelper.info("PromotionHelper", "PromoFeature::validateAndSetPromoFeatures, isSoftPro!");
                hashMap.put("pro", validTo);
            } else {
                // In this branch pro is false, so each feature is added only when its own flag is
                // TRUE, and a null flag counts as not granted. Example: geoTagging TRUE, heartRate
                // null and validTo 5000 give {geoTagging=5000}.
                Boolean geoTagging = features.getGeoTagging();
                if ((geoTagging != null && geoTagging.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("geoTagging", validTo);
                }
                Boolean heartRate = features.getHeartRate();
                if ((heartRate != null && heartRate.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("heartRate", validTo);
                }
                Boolean livetracking = features.getLivetracking();
                if ((livetracking != null && livetracking.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("livetracking", validTo);
                }
                Boolean noAds = features.getNoAds();
                if ((noAds != null && noAds.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("noAds", validTo);
                }
                Boolean voiceFeedback = features.getVoiceFeedback();
                if ((voiceFeedback != null && voiceFeedback.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("voiceFeedback", validTo);
                }
                Boolean workouts = features.getWorkouts();
                if ((workouts != null && workouts.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("workouts", validTo);
                }
                Boolean splittable = features.getSplittable();
                if ((splittable != null && splittable.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("splittable", validTo);
                }
                Boolean earthview = features.getEarthview();
                if ((earthview != null && earthview.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("earthview", validTo);
                }
                Boolean autopause = features.getAutopause();
                if ((autopause != null && autopause.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("autopause", validTo);
                }
                Boolean coloredtraces = features.getColoredtraces();
                if ((coloredtraces != null && coloredtraces.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("coloredtraces", validTo);
                }
                Boolean routes = features.getRoutes();
                if ((routes != null && routes.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("routes", validTo);
                }
                Boolean music = features.getMusic();
                if ((music != null && music.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("music", validTo);
                }
                Boolean cadencespeedsensor = features.getCadencespeedsensor();
                if ((cadencespeedsensor != null && cadencespeedsensor.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("cadencespeedsensor", validTo);
                }
                Boolean offlinemaps = features.getOfflinemaps();
                if ((offlinemaps != null && offlinemaps.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("offlinemaps", validTo);
                }
                Boolean gradient = features.getGradient();
                if ((gradient != null && gradient.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("gradient", validTo);
                }
                Boolean smartwatch = features.getSmartwatch();
                if ((smartwatch != null && smartwatch.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("smartwatch", validTo);
                }
                Boolean advancedstatistics = features.getAdvancedstatistics();
                if ((advancedstatistics != null && advancedstatistics.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("advancedstatistics", validTo);
                }
                Boolean historyfilter = features.getHistoryfilter();
                if ((historyfilter != null && historyfilter.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("historyfilter", validTo);
                }
                Boolean additionalsessionparameters = features.getAdditionalsessionparameters();
                if ((additionalsessionparameters != null && additionalsessionparameters.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("additionalsessionparameters", validTo);
                }
                Boolean coaching = features.getCoaching();
                if ((coaching != null && coaching.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("coaching", validTo);
                }
                Boolean dehydration = features.getDehydration();
                if ((dehydration != null && dehydration.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("dehydration", validTo);
                }
                Boolean ghostrun = features.getGhostrun();
                if ((ghostrun != null && ghostrun.booleanValue()) || pro.booleanValue()) {
                    hashMap.put("ghostrun", validTo);
                }
            }
            // Called even for an empty map, but addPromoFeatures returns early then, so a response
            // that grants no features also leaves the customization token and campaign id unsaved.
            addPromoFeatures(hashMap, validTo, redeemPromoCodeResponse.getCustomizationToken(), redeemPromoCodeResponse.getCampaignId());
        }
        return hashMap;
    }

    /**
     * Maps a feature key to its localized label via ResourceIds. A null Context, a null or empty
     * key, or a key with no branch here ("pro", "splittable", "workouts" or any unknown string) is
     * returned unchanged.
     */
    public static String localizeFeatureName(Context context, String str) {
        if (context != null && str != null && str.length() != 0) {
            if ("geoTagging".equals(str)) {
                str = context.getString(ResourceIds.featureGeoTagging);
            } else if ("noAds".equals(str)) {
                str = context.getString(ResourceIds.featureNoAds);
            } else if ("voiceFeedback".equals(str)) {
                str = context.getString(ResourceIds.featureVoiceFeedback);
            } else if ("heartRate".equals(str)) {
                str = context.getString(ResourceIds.featureHeartRate);
            } else if ("livetracking".equals(str)) {
                str = context.getString(ResourceIds.featureLivetracking);
            } else if ("autopause".equals(str)) {
                str = context.getString(ResourceIds.featureAutopause);
            } else if ("earthview".equals(str)) {
                str = context.getString(ResourceIds.featureEarthview);
            } else if ("coloredtraces".equals(str)) {
                str = context.getString(ResourceIds.featureColoredTraces);
            } else if ("routes".equals(str)) {
                str = context.getString(ResourceIds.featureRoutes);
            } else if ("music".equals(str)) {
                str = context.getString(ResourceIds.featureMusic);
            } else if ("offlinemaps".equals(str)) {
                str = context.getString(ResourceIds.featureOfflineMaps);
            } else if ("cadencespeedsensor".equals(str)) {
                str = context.getString(ResourceIds.featureCadenceSpeedSensor);
            } else if ("gradient".equals(str)) {
                str = context.getString(ResourceIds.featureGradient);
            } else if ("smartwatch".equals(str)) {
                str = context.getString(ResourceIds.featureSmartwatch);
            } else if ("advancedstatistics".equals(str)) {
                str = context.getString(ResourceIds.featureAdvancedStatistics);
            } else if ("historyfilter".equals(str)) {
                str = context.getString(ResourceIds.featureHistoryFilter);
            } else if ("additionalsessionparameters".equals(str)) {
                str = context.getString(ResourceIds.featureAdditionalSessionParameters);
            } else if ("coaching".equals(str)) {
                str = context.getString(ResourceIds.featureCoaching);
            } else if ("dehydration".equals(str)) {
                str = context.getString(ResourceIds.featureDehydration);
            } else if ("ghostrun".equals(str)) {
                str = context.getString(ResourceIds.featureGhostRun);
            }
        }
        return str;
    }

    /**
     * True only when the stored "pro" flag is set and "pro.valid" is -1 or later than now. A
     * missing "pro.valid" reads as 0, which is in the past, so the result is then false. Example:
     * pro.valid = now + 60000 gives true; pro.valid = now - 1 gives false.
     */
    public final boolean isPro() {
        return this.preferences.getBoolean("pro", false) ? this.preferences.getLong("pro.valid", 0) == -1 || this.preferences.getLong("pro.valid", 0) > System.currentTimeMillis() : false;
    }

    private void loadPromoFeatures() {
        // When isPro is true nothing is loaded and activeFeatures stays empty, so for pro users
        // callers have to check isPro separately.
        if (!isPro()) {
            String[] strArr = features;
            int length = strArr.length;
            for (int i = 0; i < length; i++) {
                String str = strArr[i];
                // Keys that were never written default to false and are skipped.
                boolean z = this.preferences.getBoolean(str, false);
                if (z) {
                    long j = this.preferences.getLong(new StringBuilder().append(str).append(".valid").toString(), 0);
                    // Unlike isPro, this accepts an expiry equal to the current time, and -1
                    // passes as permanent. Example: j = now is loaded, j = now - 1 is not.
                    if (j == -1 || j >= System.currentTimeMillis()) {
                        this.activeFeatures.put(str, new ExpiringFlag(z, j));
                        // The stored token is passed to WebService again for every restored
                        // feature, so it is set whenever at least one feature is still valid and
                        // left alone when none is.
                        String string = this.preferences.getString("promoCustomizationToken", null);
                        if (string != null) {
                            WebService.setCustomizationToken(string);
                        }
                    }
                }
            }
        }
    }

    /**
     * Parameters: map holds key to expiry, l is the token's validTo, str is the new customization
     * token and num is the campaign id. A null or empty map returns at once without touching the
     * tokens or the campaign id.
     */
    private void addPromoFeatures(Map<String, Long> map, Long l, String str, Integer num) {
        LogHelper.debug("PromotionHelper", "DradatroApplicationStatus::addPromoFeatures");
        if (map != null && !map.isEmpty()) {
            for (String str2 : map.keySet()) {
                // When called from validateAndSetPromoFeatures every value is the normalized
                // validTo, so the unboxing never sees null.
                long longValue = ((Long) map.get(str2)).longValue();
                // Expired keys and keys outside features are skipped without being stored or
                // logged.
                if ((longValue == -1 || longValue > System.currentTimeMillis()) && DradatroUtils.contains(features, str2)) {
                    LogHelper.debug("PromotionHelper", new StringBuilder("PromoSettings::addPromoFeature: add: ").append(str2).append(", validTo: ").append(longValue).toString());
                    ExpiringFlag expiringFlag = (ExpiringFlag) this.activeFeatures.get(str2);
                    // An existing flag is re-enabled and its expiry overwritten, even with an
                    // earlier value: a flag at -1 that is redeemed again with 5000 now expires at
                    // 5000.
                    if (expiringFlag == null) {
                        this.activeFeatures.put(str2, new ExpiringFlag(true, longValue));
                    } else {
                        if (!expiringFlag.getEnabled()) {
                            expiringFlag.setEnabled(Boolean.valueOf(true));
                        }
                        expiringFlag.setExpiresAt(Long.valueOf(longValue));
                    }
                    // Each key gets its own synchronously committed edit that writes the boolean
                    // together with its ".valid" expiry, the pair loadPromoFeatures reads back.
                    SharedPreferences.Editor edit = this.preferences.edit();
                    edit.putBoolean(str2, true);
                    edit.putLong(str2 + ".valid", longValue);
                    edit.commit();
                }
            }
            // A null validTo means the new token never expires.
            if (l == null) {
                l = Long.valueOf(-1);
            }
            // Reads the stored token list with its expiries. If that key was never written it
            // falls back to the plain token list, whose entries have no colon and so get -1; when
            // neither exists, the empty default yields an empty map.
            HashMap<String, Long> customizationTokenInfo = getCustomizationTokenInfo(this.preferences.getString("promoCustomizationTokenWithTimeStamps", this.preferences.getString("promoCustomizationToken", "")), Long.valueOf(-1));
            if (str != null) {
                // putAll lets the new token replace a stored entry of the same name, so that
                // entry's expiry becomes l.
                customizationTokenInfo.putAll(getCustomizationTokenInfo(str, l));
            }
            // Builds two ';'-joined strings from the merged map, bare names for the web service
            // and name:expiry pairs for storage. Example: {a=-1, b=5000} gives "a;b" and
            // "a:-1;b:5000", in HashMap iteration order. Stored entries that had expired were
            // dropped while parsing, so they vanish from both strings.
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder stringBuilder2 = new StringBuilder();
            int i = 0;
            for (String str3 : customizationTokenInfo.keySet()) {
                stringBuilder.append(str3);
                stringBuilder2.append(str3 + ":" + customizationTokenInfo.get(str3));
                i++;
                // Adds the separator only between entries, never after the last one.
                if (i < customizationTokenInfo.keySet().size()) {
                    stringBuilder.append(";");
                    stringBuilder2.append(";");
                }
            }
            String webServiceToken = stringBuilder.toString();
            String stringBuilder3 = stringBuilder2.toString();
            this.preferences.edit().putString("promoCustomizationToken", webServiceToken).commit();
            this.preferences.edit().putString("promoCustomizationTokenWithTimeStamps", stringBuilder3).commit();
            LogHelper.debug("PromotionHelper", new StringBuilder("DradatroApplicationStatus::addPromoFeatures, webServiceCustomizationToken: ").append(webServiceToken).toString());
            LogHelper.debug("PromotionHelper", new StringBuilder("DradatroApplicationStatus::addPromoFeatures, localCustomizationToken: ").append(stringBuilder3).toString());
            // WebService receives only the token names, not their expiries.
            WebService.setCustomizationToken(webServiceToken);
            // A null campaign id keeps any value stored earlier.
            if (num != null) {
                this.preferences.edit().putInt("campaignId", num.intValue()).commit();
            }
        }
    }

    // Parses "token" or "token:validTo" entries separated by ';', skipping expired ones.
    private static HashMap<String, Long> getCustomizationTokenInfo(String str, Long l) {
        // Entries without a colon get l, which addPromoFeatures passes as -1 for the stored list
        // and as the response's validTo for a new token. A single captured time is used to judge
        // every entry.
        long currentTimeMillis = System.currentTimeMillis();
        HashMap<String, Long> hashMap = new HashMap();
        // Empty elements, such as those produced from "" or from "a;;b", are skipped by the length
        // check.
        for (String str2 : str.split(";")) {
            if (str2.length() > 0) {
                // "tok:" splits to just ["tok"] because String.split drops the trailing empty
                // part, so it counts as having no expiry and gets l. Three or more parts, as in
                // "a:b:c", fall to the default case and are dropped.
                String[] split = str2.split(":");
                switch (split.length) {
                    case 1:
                        hashMap.put(split[0], l);
                        break;
                    case 2:
                        try {
                            // Example: "x:-1" is kept as -1, "x:0" is dropped as expired, and
                            // "x:abc" throws NumberFormatException, which is logged and the entry
                            // dropped.
                            long parseLong = Long.parseLong(split[1]);
                            if (parseLong == -1 || parseLong > currentTimeMillis) {
                                hashMap.put(split[0], Long.valueOf(Long.parseLong(split[1])));
                                break;
                            }
                            LogHelper.debug("PromotionHelper", "DradatroApplicationStatus::getCustomizationTokenInfo");
                            break;
                        } catch (Exception e) {
                            LogHelper.error("PromotionHelper", "DradatroApplicationStatus::getCustomizationTokenInfo, failed to parse validTo Field", e);
                            break;
                        }
                    default:
                        break;
                }
            }
        }
        return hashMap;
    }

    /**
     * Returns the live internal map, not a copy, so changes made by callers affect this manager;
     * the flags come back as stored, with no expiry check.
     */
    public final Map<String, ExpiringFlag> getActiveFeatures() {
        return this.activeFeatures;
    }
}
