/*
 * Exercises the ad code under Robolectric with small test classes. CountryAds fixes the banner
 * providers per country, FilledAd is an interstitial that always loads, Outcome records what an
 * interstitial listener hears, and FreeConfiguration switches AppState to the free build. setUp
 * gives every test a fresh activity and an empty log. Helpers set the country through the
 * telephony shadow, swap AppState's configuration by reflection, and count provider loads from the
 * log. Tests idle the main looper, so posted ad callbacks run before the asserts.
 */
package com.dradatro.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.ads.banner.BannerAd;
import com.dradatro.android.ads.manager.AdManager;
import com.dradatro.android.ads.manager.InterstitialAdManager;
import com.dradatro.android.ads.manager.InterstitialListener;
import com.dradatro.android.ads.provider.AdProvider;
import com.dradatro.android.ads.provider.publisher.PublisherBanner;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.ads.InterstitialAdHelper;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.ads.InterstitialAdListener;
import com.dradatro.android.pushup.progf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Banners rotate by country and fall back to the house banner; the main screen's interstitial. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsTest {

    /** The free build: the same configuration as the app's, not pro. */
    public static final class FreeConfiguration extends FitnessAppConfiguration {
        @Override
        public boolean isFreeVersion() {
            return true;
        }
    }

    /** Austria rotates two DFP units, then the house banner; every other country gets DFP only. */
    static final class CountryAds extends AdManager {
        CountryAds(ViewGroup container, Context context) {
            super(container, context);
        }

        @Override
        protected Map<String, List<AdProvider>> createProviders() {
            Map<String, List<AdProvider>> providers = new HashMap<String, List<AdProvider>>();
            // Keys are lower-case country codes as set by inCountry, and "*" serves any country
            // without its own entry, as the "us" case shows. The Austrian list ends with a
            // BannerAd, after which the test expects the house banner to be visible.
            providers.put("at", Arrays.<AdProvider>asList(new PublisherBanner("/at/1"), new PublisherBanner("/at/2"), new BannerAd("")));
            providers.put("*", Arrays.<AdProvider>asList(new PublisherBanner("/all")));
            return providers;
        }
    }

    static final class Outcome implements InterstitialListener {
        final List<Integer> failures = new ArrayList<Integer>();
        int loaded;

        @Override
        public void onAdLoaded(com.dradatro.android.ads.provider.interstitial.AdProvider provider) {
            loaded++;
        }

        @Override
        public void onAdFailed(int errorCode, String errorMessage, Exception e) {
            failures.add(errorCode);
        }

        @Override
        public void onAdClosed() {
        }
    }

    /** An interstitial that is always filled; counts how often it is shown. */
    static final class FilledAd extends com.dradatro.android.ads.provider.interstitial.AdProvider {
        int shown;

        FilledAd() {
            super("/filled");
        }

        @Override
        protected void advertiseInternally(Activity act, InterstitialListener listener) {
            listener.onAdLoaded(this);
        }

        @Override
        public void show() {
            shown++;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        // Clearing the log after building the activity keeps anything logged during setup out of
        // loads().
        AppState.getInstance().init((Application) org.robolectric.RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLog.clear();
    }

    private static void useConfiguration(FitnessAppConfiguration configuration) {
        // Overwrites the private projectConfiguration field directly, and it stays replaced for
        // the rest of the test.
        ReflectionHelpers.setField(AppState.getInstance(), "projectConfiguration", configuration);
    }

    private void inCountry(String iso) {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(iso);
    }

    private static int loads() {
        // Counts every log line tagged AdManager; the tests read each as one provider load, e.g. 3
        // for Austria's three providers.
        return ShadowLog.getLogsForTag("AdManager").size();
    }

    @Test
    public void bannerRotatesProvidersByCountryAndFallsBackToTheHouseBanner() {
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_main, null);
        activity.setContentView(root);
        ViewGroup adSpace = (ViewGroup) root.findViewById(R.id.ad_space);
        // The house banner is looked up inside the container, so it belongs to fragment_main's ad
        // space before any provider runs.
        View houseBanner = adSpace.findViewById(AdLayoutIds.layoutId);

        // Austria: both DFP units answer "no fill", each failure loads the next provider
        inCountry("at");
        // With /at/1 and /at/2 both failing, the chain runs all three Austrian providers. That
        // gives three loads, the house banner shown, and one child left.
        new CountryAds(adSpace, activity).loadAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, loads());
        assertEquals(View.VISIBLE, houseBanner.getVisibility());
        assertEquals("the failed DFP views are removed", 1, adSpace.getChildCount());

        // elsewhere the "*" list holds DFP only: after its "no fill" no provider is left
        houseBanner.setVisibility(View.GONE);
        // The banner was hidden by hand just above, so this part can show that the "*" list never
        // makes it visible.
        ShadowLog.clear();
        inCountry("us");
        AdManager elsewhere = new CountryAds(adSpace, activity);
        elsewhere.loadAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads());
        assertEquals(View.GONE, houseBanner.getVisibility());
        assertEquals(1, adSpace.getChildCount());

        // a later load starts the list again
        elsewhere.loadAds();
        // runOneTask runs only the first posted task. The child count is therefore read after the
        // DFP view is added but before later posted work, which removed it above, has run.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("the DFP view is added again", 2, adSpace.getChildCount());
    }

    @Test
    public void mainScreenInterstitialTriesEveryProviderAndProShowsNone() {
        useConfiguration(new FreeConfiguration());
        Outcome free = new Outcome();
        // The same number is passed for both builds; only the configuration differs between the
        // two calls.
        InterstitialAdHelper.showInterstitial(17196646401L, activity, free);
        shadowOf(Looper.getMainLooper()).idle();
        // DFP's "no fill" moves on to the next provider; with none left the caller hears -101 once
        assertEquals(Arrays.asList(-101), free.failures);
        assertEquals(0, free.loaded);

        // The pro build reports nothing at all, neither a failure nor a load, so a listener
        // waiting for either never hears back.
        useConfiguration(new com.dradatro.android.pushup.pro.ProConfiguration());
        Outcome pro = new Outcome();
        InterstitialAdHelper.showInterstitial(17196646401L, activity, pro);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pro.failures.isEmpty());
        assertEquals(0, pro.loaded);
    }

    @Test
    public void loadedInterstitialIsShownUnlessTheScreenIsClosing() {
        final FilledAd ad = new FilledAd();
        InterstitialAdManager manager = new InterstitialAdManager() {
            @Override
            protected Map<String, List<com.dradatro.android.ads.provider.interstitial.AdProvider>> createProviders() {
                Map<String, List<com.dradatro.android.ads.provider.interstitial.AdProvider>> providers =
                        new HashMap<String, List<com.dradatro.android.ads.provider.interstitial.AdProvider>>();
                providers.put("*", Arrays.<com.dradatro.android.ads.provider.interstitial.AdProvider>asList(ad));
                return providers;
            }
        };
        // No looper step is needed here, because FilledAd loads during show, so shown is already
        // 1.
        manager.show(activity, new InterstitialAdListener(activity));
        assertEquals(1, ad.shown);

        // After finish() the manager does not show the ad, so the count stays at 1.
        activity.finish();
        manager.show(activity, new InterstitialAdListener(activity));
        assertEquals(1, ad.shown);
    }
}
