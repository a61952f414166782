package com.dradatro.android.gamification;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Account;
import backend.LocalBackend;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;
import com.dradatro.android.pushup.pro.ProConfiguration;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.listener.NetworkListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the gamification tests share: the backend stand-in, a fresh store, a logged-in user, waiting. */
final class GamificationTestSupport {

	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	private GamificationTestSupport() {
	}

	/** The app's start reads the base URL setting, so it is set before the app is created. */
	static LocalBackend startBackend() throws Exception {
		LocalBackend backend = LocalBackend.start(new ProConfiguration().getAppSecret());
		System.setProperty("webservice.baseUrl", backend.baseUrl());
		return backend;
	}

	static void stopBackend(LocalBackend backend) {
		System.clearProperty("webservice.baseUrl");
		backend.stop();
	}

	/** The store is a process singleton holding the previous test's application. */
	static void freshStore() {
		ReflectionHelpers.setStaticField(FitnessDataStore.class, "instance", null);
		WebService.setAuthToken(null);
		ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.set(-1L);
	}

	/** An e-mail login as the app's login screen makes it: the web service keeps the credentials. */
	static void logIn(Account account, String password) throws InterruptedException {
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.loginType.set(1);
		user.email.set(account.email);
		user.password.set(password);
		user.gamificationLastUpdatedAt.set(0L);
		user.id.set((long) account.id);
		CountDownLatch done = new CountDownLatch(1);
		WebService.loginUser(WebserviceRequestFactory.createLoginUserRequest(account.email, password), null, new NetworkListener() {
			@Override
			public void onSuccess(int status, Object result) {
				done.countDown();
			}

			@Override
			public void onError(int status, Exception exception, String message) {
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	static PageHost show(Fragment page) {
		PageHost.page = page;
		return open(PageHost.class, null);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** The pages register with process singletons (events, user settings) until they are destroyed. */
	static void closeAll() {
		for (ActivityController<?> controller : opened) {
			controller.pause().stop().destroy();
		}
		opened.clear();
		ShadowLooper.shadowMainLooper().idle();
	}

	static void offline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		org.robolectric.Shadows.shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** Background threads post to the main looper; both advance here. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofMillis(100));
		}
		assertTrue(condition.getAsBoolean());
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Whether a view below root shows this text (notices are added to the activity's content). */
	static boolean shows(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The texts of a row's text views, in order. */
	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i));
				if (text.length() > 0) {
					all.append(all.length() > 0 ? " " : "").append(text);
				}
			}
		}
		return all.toString();
	}
}
