/*
 * Drives FitnessAppContentProvider and the stores behind it under Robolectric with a plain
 * Application. Before each test the FitnessDataStore, behaviour and versioning singletons are
 * cleared and the provider is created under its authority, so any store the test reaches is new,
 * and a user id is set in the settings. The tests then read and write through the stores and the
 * ContentResolver: the seeded voice language catalogue, an upgrade from a version 2 file,
 * gamification responses saved and loaded back, the rollback of a response with a broken resource,
 * recorded facade versions and behaviour counters. The resource helper builds one gamification
 * resource from a type, id, branch, fulfilled flag and award time.
 */
package com.dradatro.android.pushup.contentProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.LongSparseArray;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResource;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceContent;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceState;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateAssetBaseUrls;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateReached;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateValues;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceTranslations;

import com.dradatro.android.common.contentProvider.GamificationFacade;
import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;
import com.dradatro.android.common.contentProvider.behaviour.BehaviourFacade;
import com.dradatro.android.common.contentProvider.versioning.VersioningContentProviderManager;
import com.dradatro.android.common.rules.Behaviour;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.gamification.data.AppRecordCollection;
import com.dradatro.android.gamification.data.Badge;
import com.dradatro.android.gamification.data.Record;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The app's content provider and its stores, used through the ContentResolver as the app uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FitnessAppContentProviderTest {
    /**
     * The authority that create binds the provider to in every test.
     */
    private static final String AUTHORITY = "com.dradatro.android.pushup.progf.contentProvider.SQLite";
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // the stores are process singletons holding the previous test's application
        ReflectionHelpers.setStaticField(FitnessDataStore.class, "instance", null);
        ReflectionHelpers.setStaticField(BehaviourContentProviderManager.class, "instance", null);
        ReflectionHelpers.setStaticField(VersioningContentProviderManager.class, "instance", null);
        // The provider is created only after the singletons are cleared, so nothing it opens keeps
        // the previous test's application.
        Robolectric.buildContentProvider(FitnessAppContentProvider.class).create(AUTHORITY);
        ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.set(7L);
    }

    @Test
    public void voiceLanguageCatalogue() {
        // a second creation in one process seeds the five languages once
        context.deleteDatabase("db");
        // The database file "db" is deleted first so this creation starts from an empty file and
        // seeds the catalogue; the first language in the list read back is German.
        Robolectric.buildContentProvider(FitnessAppContentProvider.class).create(AUTHORITY);
        FitnessDataStore store = FitnessDataStore.getInstance(context);
        List<VoiceFeedbackLanguageInfo> all = store.getAllLanguageInfos();
        assertEquals(5, all.size());
        assertEquals("de", all.get(0).language.get());

        // Saving a "de" entry with version "2" adds a row next to the seeded German row, which is
        // why the list grows from 5 to 6 and getLanguageInfo("de") returns this newer version.
        VoiceFeedbackLanguageInfo german = new VoiceFeedbackLanguageInfo("de", "2", "de2");
        german.setNameOfSpeaker("Vanessa");
        german.isAvailable.set(true);
        store.saveLanguageInfo(german);
        VoiceFeedbackLanguageInfo latest = store.getLanguageInfo("de");
        assertEquals("2", latest.version.get());
        assertEquals("de2", latest.getSystemName());
        assertTrue(latest.isAvailable.get());

        // Saving an entry that already has an id updates that row: the count stays at 6 after this
        // save.
        latest.isAvailable.set(false);
        store.saveLanguageInfo(latest);
        assertFalse(store.getLanguageInfoById(latest.getId()).isAvailable.get());
        assertEquals(6, store.getAllLanguageInfos().size());

        // With "rawQuery" as the only selection argument, the selection string is run as a whole
        // SQL statement and the cursor holds its single count column.
        Cursor raw = context.getContentResolver().query(FitnessAppContentProvider.voiceFeedbackUri, null,
                "select count(*) from voiceFeedback where language='de'", new String[] {"rawQuery"}, null);
        raw.moveToFirst();
        // 2 German rows: the seeded one plus the saved version 2.
        assertEquals(2, raw.getInt(0));
        raw.close();
    }

    @Test
    public void upgradeFromVersion2AddsGender() {
        // Writes a version 2 file by hand whose voiceFeedback table has no gender column and holds
        // one English row.
        context.deleteDatabase("db");
        SQLiteDatabase old = context.openOrCreateDatabase("db", 0, null);
        old.execSQL("create table voiceFeedback (_ID integer primary key autoincrement, language text, version integer, isAvailable integer, isBuiltIn integer, name text, systemLanguageName text)");
        old.execSQL("insert into voiceFeedback (language, version, isAvailable, isBuiltIn, name, systemLanguageName) values ('en', 1, 1, 1, 'Julia', 'en1')");
        // Stored as version 2, so opening the file through the provider runs the upgrade from that
        // version.
        old.setVersion(2);
        old.close();
        Robolectric.buildContentProvider(FitnessAppContentProvider.class).create(AUTHORITY);

        VoiceFeedbackLanguageInfo english = FitnessDataStore.getInstance(context).getLanguageInfo("en");
        assertNotNull(english);
        // After the upgrade the old English row reads back with gender 1, and the gamification
        // facade is recorded at version 1.
        assertEquals(1, english.getGender());
        assertEquals(1, VersioningContentProviderManager.getInstance(context).getInstalledFacadeVersion(GamificationFacade.NAME));
    }

    @Test
    public void gamificationStoreAndLoader() {
        FitnessDataStore store = FitnessDataStore.getInstance(context);
        // Two badges, a fulfilled pushup badge awarded at 1000 and an unfulfilled situp badge with
        // no award time, plus one fulfilled pushup record.
        GamificationResponse response = new GamificationResponse();
        response.setBadges(Arrays.asList(resource("badge", 1, "pushup", true, 1000L), resource("badge", 2, "situp", false, null)));
        response.setRecords(Collections.singletonList(resource("record", 3, "pushup", true, 1000L)));
        store.saveGamificationResponse(response, false);

        // Compared as sets, since the order of the branches is not checked.
        assertEquals(new HashSet<String>(Arrays.asList("pushup", "situp")), new HashSet<String>(store.getAppBranches()));
        // Every resource carries a repetitions value of 42, but the situp branch, whose only
        // resource is unfulfilled, still reads 0.
        assertEquals(42, store.getRepetitionCount("pushup"));
        assertEquals(0, store.getRepetitionCount("situp"));
        // Only the fulfilled badge counts as newly awarded; its title "badge 1" is the helper's
        // type plus id.
        List<Badge> awarded = store.getNewlyAwardedBadges();
        assertEquals(1, awarded.size());
        assertEquals("badge 1", awarded.get(0).getTitle());
        // After markAllAsRead the newly awarded list is empty until a later save awards something
        // new.
        store.markAllAsRead();
        assertTrue(store.getNewlyAwardedBadges().isEmpty());

        // the same response again: badge 1 was awarded before and stays read; badge 2 is newly awarded
        response.setBadges(Arrays.asList(resource("badge", 1, "pushup", true, 1000L), resource("badge", 2, "situp", true, 2000L)));
        store.saveGamificationResponse(response, false);
        awarded = store.getNewlyAwardedBadges();
        assertEquals(1, awarded.size());
        assertEquals("badge 2", awarded.get(0).getTitle());

        // loadInBackground runs the loader on the test thread; results follow the order of the
        // given branches, so index 1 is situp.
        GamificationResult result = new GamificationLoader(context, Arrays.asList("pushup", "situp")).loadInBackground();
        assertEquals(2, result.getBadges().size());
        assertEquals("situp", result.getBadges().get(1).getAppBranch());
        assertEquals(1, result.getBadges().get(1).getBadgeGroups().size());
        AppRecordCollection pushupRecords = result.getRecords().get(0);
        assertEquals(Record.RecordType.Repetitions, pushupRecords.getRecords().get(0).getType());
        // The pushup record set holds a Repetitions record with the helper's value of 42.
        assertEquals(42, pushupRecords.getRecords().get(0).getValue());
        assertEquals("situp", result.getRecords().get(1).getAppBranch());
        // situp has no records at all, and its list reads back as null rather than empty.
        assertNull(result.getRecords().get(1).getRecords());
    }

    @Test
    public void failedSaveRollsBackTheWholeResponse() {
        FitnessDataStore store = FitnessDataStore.getInstance(context);
        // A resource whose type is null makes the save fail when it reaches it.
        GamificationResponseResource broken = resource("badge", 2, "situp", false, null);
        broken.setResourceType(null);
        GamificationResponse response = new GamificationResponse();
        response.setBadges(Arrays.asList(resource("badge", 1, "pushup", true, 1000L), broken));
        // The save runs as one transaction: badge 1, written before the broken resource, is gone
        // too, so branches and new badges come back empty.
        store.saveGamificationResponse(response, false);

        assertTrue(store.getAppBranches().isEmpty());
        assertTrue(store.getNewlyAwardedBadges().isEmpty());
    }

    /**
     * The sort order equals the id, and the asset URL and title both embed the id, so each
     * resource built here is told apart by its id.
     */
    private static GamificationResponseResource resource(String type, int id, String appBranch, boolean fulfilled, Long awardedAt) {
        GamificationResponseResource resource = new GamificationResponseResource();
        resource.setEntityType("app");
        resource.setEntityId(1);
        resource.setResourceType(type);
        resource.setResourceId(id);
        GamificationResponseResourceContent content = new GamificationResponseResourceContent();
        content.setAppBranch(appBranch);
        content.setSortOrder(id);
        GamificationResponseResourceStateAssetBaseUrls urls = new GamificationResponseResourceStateAssetBaseUrls();
        urls.setAwarded("http://127.0.0.1/" + id);
        content.setStateAssetBaseUrls(urls);
        GamificationResponseResourceTranslations translations = new GamificationResponseResourceTranslations();
        translations.setTitle(type + " " + id);
        content.setTranslations(translations);
        resource.setContent(content);
        GamificationResponseResourceState state = new GamificationResponseResourceState();
        // Fulfilled gives state "awarded" at 100 percent, otherwise "visible" at 50 percent;
        // awardedAt may be null, as for badges not yet won.
        state.setCurrentState(fulfilled ? "awarded" : "visible");
        state.setFulfilled(fulfilled);
        state.setFulfilledPercentage(fulfilled ? 1f : 0.5f);
        GamificationResponseResourceStateReached reached = new GamificationResponseResourceStateReached();
        reached.setAwarded(awardedAt);
        state.setStateReached(reached);
        GamificationResponseResourceStateValues value = new GamificationResponseResourceStateValues();
        value.setType("repetitions");
        value.setValue(42);
        state.setValues(Collections.singletonList(value));
        resource.setState(state);
        return resource;
    }

    @Test
    public void facadeVersionsRecorded() {
        VersioningContentProviderManager versions = VersioningContentProviderManager.getInstance(context);
        // Creating the provider records each facade at version 1, while an unknown name reads as
        // FACADE_NOT_INSTALLED.
        assertEquals(1, versions.getInstalledFacadeVersion("VersioningFacade"));
        assertEquals(1, versions.getInstalledFacadeVersion(BehaviourFacade.NAME));
        assertEquals(1, versions.getInstalledFacadeVersion(GamificationFacade.NAME));
        assertEquals(VersioningContentProviderManager.FACADE_NOT_INSTALLED, versions.getInstalledFacadeVersion("Unknown"));
        // setInstalledFacadeVersion reports success with true, and the new version 2 reads back at
        // once.
        assertTrue(versions.setInstalledFacadeVersion(BehaviourFacade.NAME, 2));
        assertEquals(2, versions.getInstalledFacadeVersion(BehaviourFacade.NAME));
    }

    @Test
    public void behaviourCounters() {
        BehaviourContentProviderManager behaviours = BehaviourContentProviderManager.getInstance(context);
        // An id with no stored row still comes back as a behaviour with count 0 rather than null.
        Behaviour shown = behaviours.getBehaviour(5L);
        assertEquals(0, shown.getCount());
        shown.setCount(1);
        shown.setUpdatedAt(100L);
        behaviours.saveBehaviour(shown);
        shown.setCount(2);
        // The second save updates the same row: count 2 is read back, and updatedAt is still 100
        // because the object was not changed.
        behaviours.saveBehaviour(shown);

        // getBehaviours returns an entry for each id asked for: 6 was never saved and reads with
        // count 0.
        LongSparseArray<Behaviour> read = behaviours.getBehaviours(Arrays.asList(5L, 6L));
        assertEquals(2, read.size());
        assertEquals(2, read.get(5L).getCount());
        assertEquals(100L, read.get(5L).getUpdatedAt());
        assertEquals(0, read.get(6L).getCount());

        assertEquals("behaviour", context.getContentResolver().getType(BehaviourFacade.CONTENT_URI_BEHAVIOUR));
        // The delete through the ContentResolver removes exactly one row, after which
        // getBehaviour(5) falls back to count 0.
        assertEquals(1, context.getContentResolver().delete(BehaviourFacade.CONTENT_URI_BEHAVIOUR, "_id=?", new String[] {"5"}));
        assertEquals(0, behaviours.getBehaviour(5L).getCount());
    }
}
