package backend;

// Stands in for the app's own web service (not available): the account calls of the local
// backend: registration, the logins, me, profile, avatar, password reset, app settings, promo
// codes, app events and the partner connection.

import at.dradatro.server.comm.resources.data.appevents.ReportAppEventRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2ResponseConflictingUser;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2ResponseMe;
import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpRequest;
import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpResponse;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.MeResponseUserInfo;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;
import at.dradatro.server.comm.resources.data.user.UserSettings;

import com.dradatro.android.webservice.endpoint.ApiEndpoints;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class AccountCalls {

	private AccountCalls() {
	}

	static void register(final LocalBackend b) {
		b.route("POST", ApiEndpoints.REGISTER_USER, call -> {
			RegisterUserRequest request = call.json(RegisterUserRequest.class);
			if (empty(request.getEmail()) || empty(request.getPassword())) {
				throw new LocalBackend.Fail(400, "email and password are required");
			}
			if (byEmail(b, request.getEmail()) != null) {
				// the app shows its "registration rejected" message for 460
				throw new LocalBackend.Fail(460, "email already registered");
			}
			Account account = b.addUser(request.getEmail(), request.getPassword());
			RegisterUserResponse response = new RegisterUserResponse();
			response.setUserId((long) account.id);
			return response;
		});
		b.route("POST", ApiEndpoints.LOGIN_USER, call -> {
			LoginUserRequest request = call.json(LoginUserRequest.class);
			Account account = byEmail(b, request.getEmail());
			if (account == null || account.password == null || !account.password.equals(request.getPassword())) {
				throw new LocalBackend.Fail(401, "wrong email or password");
			}
			return loginReply(b, account);
		});
		b.route("POST", ApiEndpoints.LOGIN_FACEBOOK_USER, call -> {
			LoginFacebookUserRequest request = call.json(LoginFacebookUserRequest.class);
			if (empty(request.getAccessToken())) {
				throw new LocalBackend.Fail(401, "facebook access token missing");
			}
			Account account = null;
			for (Account candidate : b.accounts.values()) {
				if (request.getAccessToken().equals(candidate.facebookToken)) {
					account = candidate;
				}
			}
			// a Facebook login of someone unknown signs them up
			if (account == null) {
				account = b.newAccount();
				account.facebookToken = request.getAccessToken();
			}
			return loginReply(b, account);
		});
		b.route("POST", ApiEndpoints.LOGIN_V2_DRADATRO, call -> loginV2(b, call, "dradatro"));
		b.route("POST", ApiEndpoints.LOGIN_V2_FACEBOOK, call -> loginV2(b, call, "facebook"));
		b.route("POST", ApiEndpoints.LOGIN_V2_GOOGLE, call -> loginV2(b, call, "google"));
		b.route("POST", ApiEndpoints.LOGOUT, call -> {
			// without a token there is nothing to end, which is no error either
			b.tokens.remove(call.query("access_token"));
			return null;
		});
		b.route("POST", ApiEndpoints.RESET_PASSWORD, call -> {
			if (byEmail(b, call.json(ResetPasswordRequest.class).getEmail()) == null) {
				throw new LocalBackend.Fail(404, "no user with this email");
			}
			return null;
		});
		b.route("POST", ApiEndpoints.CHECK_USER_EXIST, call -> {
			CheckUserExistRequest request = call.json(CheckUserExistRequest.class);
			boolean exists = byEmail(b, request.getEmail()) != null;
			for (Account account : b.accounts.values()) {
				exists |= request.getFbUserId() != null && request.getFbUserId().equals(account.facebookId);
			}
			CheckUserExistResponse response = new CheckUserExistResponse();
			response.setExists(exists);
			return response;
		});
		b.route("POST", ApiEndpoints.ME, call -> {
			Account account = call.user();
			UserSettings settings = new UserSettings();
			settings.setJalriNoConnected(account.partnerToken != null);
			MeResponseUserInfo info = new MeResponseUserInfo();
			info.setUserData(account.userData);
			info.setUserSettings(settings);
			MeResponse response = new MeResponse();
			response.setUserInfo(info);
			response.setPromotion(account.promotion);
			response.setProducts(new ArrayList<Object>());
			response.setNotifications(new ArrayList<>(b.notifications));
			return response;
		});
		LocalBackend.Handler updateUser = call -> {
			Account account = call.owner(0);
			UserData data = call.json(UserData.class);
			data.setId(account.id);
			account.userData = data;
			return null;
		};
		b.route("POST", ApiEndpoints.UPDATE_USER, updateUser);
		b.route("POST", ApiEndpoints.UPLOAD_USER_DATA, updateUser);
		b.route("POST", ApiEndpoints.UPLOAD_AVATAR, call -> {
			Account account = call.owner(0);
			account.avatar = multipartFile(call, "avatar");
			UploadAvatarResponse response = new UploadAvatarResponse();
			response.setAvatarUrl(b.url("/avatars/" + account.id + ".jpg"));
			return response;
		});
		b.route("POST", ApiEndpoints.CONNECT_MFP, call -> {
			Account account = call.user();
			ConnectMfpRequest request = call.json(ConnectMfpRequest.class);
			if (empty(request.getAccessToken())) {
				throw new LocalBackend.Fail(400, "partner access token missing");
			}
			account.partnerToken = request.getAccessToken();
			return new ConnectMfpResponse();
		});
		b.route("GET", ApiEndpoints.APP_SETTINGS, call -> new AppSettings());
		b.route("POST", ApiEndpoints.FETCH_DEFAULT, call -> new AppSettings());
		b.route("GET", ApiEndpoints.APPS_ME, call -> {
			at.dradatro.server.comm.resources.data.apps.MeResponse response = new at.dradatro.server.comm.resources.data.apps.MeResponse();
			response.setNotifications(new ArrayList<>(b.notifications));
			// the app sends the customization tokens of its redeemed codes, ";"-joined
			String tokens = call.header("X-Customization-Token");
			if (tokens != null) {
				for (String token : tokens.split(";")) {
					if (b.customizations.containsKey(token)) {
						response.setPromotion(b.customizations.get(token));
					}
				}
			}
			return response;
		});
		b.route("POST", ApiEndpoints.REDEEM_PROMO_CODE, call -> {
			RedeemPromoCodeRequest request = call.json(RedeemPromoCodeRequest.class);
			RedeemPromoCodeResponse seeded = b.promoCodes.get(request.getCode());
			RedeemPromoCodeResponse response = new RedeemPromoCodeResponse();
			if (seeded == null || (seeded.getValidTo() != null && seeded.getValidTo() != -1 && seeded.getValidTo() < System.currentTimeMillis())) {
				response.setStatusCode(3);
				return response;
			}
			response = b.gson.fromJson(b.gson.toJson(seeded), RedeemPromoCodeResponse.class);
			if (response.getStatusCode() == null) {
				if (response.getCustomizationToken() == null) {
					response.setCustomizationToken("promo-" + request.getCode());
				}
				b.customizations.put(response.getCustomizationToken(), response);
				if (call.user != null) {
					call.user.promotion = response;
				}
			}
			return response;
		});
		b.route("POST", ApiEndpoints.REPORT_APP_EVENT, call -> {
			b.appEvents.add(call.json(ReportAppEventRequest.class));
			return null;
		});
	}

	/** A v2 login; Facebook and Google sign the unknown up, unless their name is another user's email. */
	private static Object loginV2(LocalBackend b, LocalBackend.Call call, String provider) {
		LoginV2Request request = call.json(LoginV2Request.class);
		if (!b.appSecret.equals(request.getClientSecret())) {
			throw new LocalBackend.Fail(401, "unknown client");
		}
		Account account = null;
		boolean registered = true;
		if (provider.equals("dradatro")) {
			account = byEmail(b, request.getUsername());
			if (account == null || account.password == null || !account.password.equals(request.getPassword())) {
				throw new LocalBackend.Fail(401, "wrong user name or password");
			}
		} else {
			// Google sends its account as user name, Facebook its access token as password
			String key = provider.equals("google") ? request.getUsername() : request.getPassword();
			if (empty(key)) {
				throw new LocalBackend.Fail(401, provider + " login without account");
			}
			for (Account candidate : b.accounts.values()) {
				if (key.equals(provider.equals("google") ? candidate.googleId : candidate.facebookToken)) {
					account = candidate;
				}
			}
			if (account == null) {
				Account sameEmail = byEmail(b, request.getUsername());
				if (sameEmail != null) {
					List<String> providers = new ArrayList<String>();
					if (sameEmail.password != null) {
						providers.add("dradatro");
					}
					if (sameEmail.facebookToken != null) {
						providers.add("facebook");
					}
					if (sameEmail.googleId != null) {
						providers.add("google");
					}
					LoginV2ResponseConflictingUser conflict = new LoginV2ResponseConflictingUser();
					conflict.setConnectedProviders(providers.toArray(new String[0]));
					LoginV2Response response = new LoginV2Response();
					response.setConflictingUser(conflict);
					throw new LocalBackend.Fail(403, response);
				}
				account = b.newAccount();
				if (provider.equals("google")) {
					account.googleId = key;
				} else {
					account.facebookToken = key;
				}
				registered = false;
			}
		}
		LoginV2ResponseMe me = b.gson.fromJson(b.gson.toJsonTree(account.userData), LoginV2ResponseMe.class);
		me.setRegistered(registered);
		LoginV2Response response = new LoginV2Response();
		response.setAccessToken(issueToken(b, account));
		response.setMe(me);
		return response;
	}

	private static LoginUserResponse loginReply(LocalBackend b, Account account) {
		LoginUserResponse response = new LoginUserResponse();
		response.setUserId((long) account.id);
		response.setAccessToken(issueToken(b, account));
		return response;
	}

	private static String issueToken(LocalBackend b, Account account) {
		String token = UUID.randomUUID().toString().replace("-", "");
		b.tokens.put(token, account);
		return token;
	}

	static Account byEmail(LocalBackend b, String email) {
		for (Account account : b.accounts.values()) {
			if (email != null && email.equalsIgnoreCase(account.email)) {
				return account;
			}
		}
		return null;
	}

	private static boolean empty(String value) {
		return value == null || value.length() == 0;
	}

	/** The named file part of a multipart/form-data body; a 400 when there is none. */
	private static LocalBackend.Blob multipartFile(LocalBackend.Call call, String name) {
		String contentType = call.header("Content-Type");
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (at >= 0) {
			String boundary = "--" + contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
			// ISO-8859-1 maps bytes to chars one to one, so the file bytes come back unchanged
			String body = new String(call.body, StandardCharsets.ISO_8859_1);
			for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
				int headersEnd = part.indexOf("\r\n\r\n");
				if (headersEnd > 0 && part.substring(0, headersEnd).contains("name=\"" + name + "\"") && part.endsWith("\r\n")) {
					String type = "application/octet-stream";
					for (String header : part.substring(0, headersEnd).split("\r\n")) {
						if (header.regionMatches(true, 0, "content-type:", 0, 13)) {
							type = header.substring(13).trim();
						}
					}
					return new LocalBackend.Blob(type, part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
				}
			}
		}
		throw new LocalBackend.Fail(400, "multipart part \"" + name + "\" missing");
	}
}
