/*
 * Exercises settings objects backed by preferences and observable fields, and the EventManager.
 * After SettingsInitializer sets up the settings, a value written through one User or
 * GeneralSettings instance must be read back by a fresh instance. Subscribed Recorders count
 * change notifications, and SettingsHelper maps preference keys onto settings fields. EventManager
 * invokes observer methods found by name. It delivers events fired on the main thread at once, and
 * events fired on another thread only when the main looper runs.
 */
package com.dradatro.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dradatro.android.common.util.events.Event;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.events.UserChangedEvent;
import com.dradatro.android.common.util.settings.SettingsHelper;
import com.dradatro.android.common.util.settings.SettingsInitializer;
import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpVoiceFeedbackSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.IObservable;
import gueei.binding.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Settings and view models persist and notify; EventManager delivers by method name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsTest {

    /**
     * Keeps every observable that notified, in order, so the tests can count notifications.
     */
    private static class Recorder implements Observer {
        final List<IObservable<?>> changes = new ArrayList<IObservable<?>>();

        @Override
        public void onPropertyChanged(IObservable<?> prop, Collection<Object> initiators) {
            changes.add(prop);
        }
    }

    /**
     * onUserChanged is package-private, so EventManager must find and invoke a non-public method
     * by its name.
     */
    private static class UserScreen {
        final List<Event> received = new ArrayList<Event>();

        void onUserChanged(UserChangedEvent event) {
            received.add(event);
        }
    }

    /**
     * The handler is private in this base class, while the registered object is a Service.
     */
    private static class ServiceBase {
        final List<Event> queued = new ArrayList<Event>();

        private void handleEventInternally(Event event) {
            queued.add(event);
        }
    }

    private static class Service extends ServiceBase {
    }

    @Test
    public void settingsPersistAcrossInstancesAndNotify() {
        // Must run before any settings object is read; the settings fields are read in the
        // following lines.
        SettingsInitializer.initializeSetting(RuntimeEnvironment.getApplication());
        User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // ViewModel.getInstance() and PushUpViewModel.getInstance() must return the same object.
        assertTrue(ViewModel.getInstance() == PushUpViewModel.getInstance());
        Recorder recorder = new Recorder();
        user.id.subscribe(recorder);
        assertFalse(user.isUserLoggedIn());

        user.id.set(42L);
        user.loginType.set(2);
        // Only id is subscribed, so setting loginType adds no entry: one change in total.
        assertEquals(1, recorder.changes.size());
        assertTrue(user.isUserLoggedIn() && user.isFacebookLogin());
        // A new User reads 42, which shows the value is stored outside the instance.
        assertEquals(42L, new User().id.get().longValue());

        user.resetUser();
        // resetUser changes id again, giving the recorder its second entry.
        assertEquals(2, recorder.changes.size());
        assertFalse(new User().isUserLoggedIn());

        GeneralSettings general = new GeneralSettings();
        general.webserviceAccessToken.set("token");
        // A token written through a separate GeneralSettings instance is visible through the view
        // model's instance.
        assertEquals("token", PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().webserviceAccessToken.get());
        general.webserviceAccessToken.restoreDefaultValue(false);
        // After restoring the default, the token reads as the empty string.
        assertEquals("", general.webserviceAccessToken.get());
    }

    @Test
    public void preferenceScreenValuesReachTheirSettings() {
        SettingsInitializer.initializeSetting(RuntimeEnvironment.getApplication());
        PushUpVoiceFeedbackSettings voice = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();
        Recorder recorder = new Recorder();
        voice.selectedLanguageInfo.subscribe(recorder);

        // a ListPreference hands over its value as a String
        SettingsHelper.updateSetting("vf_selected_language", "3");
        // The string "3" becomes the Integer 3. Setting the id also fires selectedLanguageInfo
        // once, which is the one recorded change.
        assertEquals(3, voice.selectedLanguageId.get().intValue());
        assertEquals(1, recorder.changes.size());

        // The key session_m_enabled differs from the field name obveFenEnabled, so the helper maps
        // the key to the field.
        SettingsHelper.updateSetting("session_m_enabled", Boolean.TRUE);
        assertTrue(PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().obveFenEnabled.get());
    }

    @Test
    public void eventManagerCallsTheNamedMethods() {
        EventManager events = EventManager.getInstance();
        UserScreen screen = new UserScreen();
        Service service = new Service();
        events.registerObserver(screen, "onUserChanged", UserChangedEvent.class);
        // The extra call type lets EventManager resolve the private method declared in
        // ServiceBase.
        events.registerObserver(service, "handleEventInternally", UserChangedEvent.class, EventManager.EventMethodCallType.SUPERCLASS_GENERIC);

        events.fire(new UserChangedEvent(7L));
        assertEquals(1, screen.received.size());
        // Both observers receive the event carrying 7 synchronously on the main thread.
        assertEquals(7L, ((UserChangedEvent) service.queued.get(0)).getNewUserId());

        // fired on another thread, delivered on the main thread
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                EventManager.getInstance().fire(new UserChangedEvent(8L));
            }
        });
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Firing from the worker does not deliver at once, so the count stays at 1 until the main
        // looper is idled.
        assertEquals(1, screen.received.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.received.size());

        events.unregisterObserver(screen, UserChangedEvent.class);
        events.unregisterObserver(service, UserChangedEvent.class);
        events.fire(new UserChangedEvent(9L));
        assertEquals(2, screen.received.size());
        // After unregistering, the event carrying 9 reaches neither observer. The service's two
        // entries are the events carrying 7 and 8.
        assertEquals(2, service.queued.size());
    }
}
