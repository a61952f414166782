/*
 * Registers a new account with the server from a request set beforehand and reports through a
 * listener; it can also drop the stored avatar URL's image from the image loader's disk and memory
 * caches. Callers set the request, which is required, plus the avatar path and listener, then call
 * register; the server's reply goes to a RegisterResponseListener made with this helper.
 */
package com.dradatro.android.common.ui.helper;

import android.app.Activity;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradatro.android.common.util.requests.LoginNetworkListener;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.WebService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class RegistrationHelper {
	final User user;
	final LoginNetworkListener loginListener;
	Activity activity;
	RegisterUserRequest registerUserRequest;
	String avatarPath;
	RegistrationListener listener;

	public RegistrationHelper(Activity activity) {
		this.user = ViewModel.getInstance().getSettingsViewModel()
				.getUserSettings();
		this.loginListener = new LoginErrorListener(this);
		this.activity = activity;
	}

	public final void setRegisterUserRequest(RegisterUserRequest registerUserRequest) {
		this.registerUserRequest = registerUserRequest;
	}

	public final void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public final void setListener(RegistrationListener listener) {
		this.listener = listener;
	}

	/**
	 * Throws IllegalArgumentException when no request was set, before any network call is made.
	 */
	public final void register() {
		if (registerUserRequest == null) {
			throw new IllegalArgumentException("registerUserRequest must not be null!");
		}
		
		WebService.registerUser(WebserviceRequestFactory
				.createRegisterUserRequest(registerUserRequest), new RegisterResponseListener(this));
	}

	/**
	 * The memory cache can hold several keys that begin with the avatar URL, so every such key is
	 * removed.
	 */
	final void clearAvatarCache() {
		String urlPath = this.user.avatarUrl.get();
		File avatarFile = ImageLoader.getInstance().getDiskCache().get(urlPath);
		if (avatarFile != null && avatarFile.exists()) {
			avatarFile.delete();
		}

		String urlPathKey = this.user.avatarUrl.get();
		MemoryCache diskCache = ImageLoader.getInstance()
				.getMemoryCache();
		// Keys are gathered first so that nothing is removed from the cache while its key
		// collection is being walked.
		List<String> keysToRemove = new ArrayList<String>();
		for (String k : diskCache.keys())
		{
			if (k.startsWith(urlPathKey)) keysToRemove.add(k);
		}

		for (String k : keysToRemove)
			diskCache.remove(k);
	}
}
