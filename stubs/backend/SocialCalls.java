package backend;

// Stands in for the app's own web service (not available): the social calls of the local
// backend: the share messages it words from a post key and its parameters, the loopback
// Facebook URL where the app's Facebook post is accepted, the loopback Twitter status update, and
// a page per post for the links.

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.webservice.endpoint.ApiEndpoints;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class SocialCalls {

	/** Message per post key; {name} takes the parameter of that name. */
	private static final Map<String, String> MESSAGES = new HashMap<String, String>();

	static {
		MESSAGES.put("Fitness.sessionCompleted", "I just did {repetitions} push-ups.");
		MESSAGES.put("Fitness.recordSet", "New record: {record} push-ups in one session!");
		MESSAGES.put("Fitness.levelInfo", "Level {level}, day {trainingDay} of {trainingDaysTotal} done: {repetitions} push-ups.");
		MESSAGES.put("Fitness.statisticsByLevel", "{repetitions} push-ups on level {level} so far.");
		MESSAGES.put("Fitness.statisticsByMonth", "{repetitions} push-ups in {month}/{year}.");
		MESSAGES.put("Fitness.statisticsByYear", "{repetitions} push-ups in {year}.");
		MESSAGES.put("Fitness.statisticsOverall", "{repetitions} push-ups so far.");
		MESSAGES.put("Fitness.badgeAwarded", "I earned the badge \"{badgeName}\".");
	}

	private SocialCalls() {
	}

	static void register(final LocalBackend b) {
		// Facebook, first step: the URL and parameters of the post, which the app then posts itself
		b.route("POST", ApiEndpoints.SOCIAL_MEDIA_POST_WITH_TOKEN, call -> facebook(b, post(b, call)));
		b.route("POST", ApiEndpoints.SOCIAL_MEDIA_ACTIVITY, call -> reply(b, post(b, call)));
		b.route("POST", ApiEndpoints.SOCIAL_MEDIA_ACTIVITY_ALT, call -> reply(b, post(b, call)));
		LocalBackend.Handler combined = call -> {
			int post = post(b, call);
			CombinedSocialMediaPostResponse response = new CombinedSocialMediaPostResponse();
			response.setGeneralShareMessage(b.posts.get(post));
			response.setTwitter(reply(b, post));
			// the Facebook part is read from the raw reply by the app, so it stays out of the class
			JsonObject json = b.gson.toJsonTree(response).getAsJsonObject();
			json.add("facebook", facebook(b, post));
			return json;
		};
		b.route("POST", ApiEndpoints.SHARE_RUN, combined);
		b.route("POST", ApiEndpoints.SHARE_SESSION, combined);
		b.route("POST", ApiEndpoints.SHARE_LIVE_TRACKING, combined);
		b.plainRoute("POST", "/facebook/feed", call -> {
			Map<String, String> params = new HashMap<String, String>(call.query);
			params.putAll(LocalBackend.parseForm(call.text()));
			if (params.remove("access_token") == null) {
				throw new LocalBackend.Fail(400, "access_token missing");
			}
			b.facebookPosts.add(params);
			JsonObject id = new JsonObject();
			id.addProperty("id", b.nextId() + "_" + b.nextId());
			return id;
		});
		b.plainRoute("POST", "/twitter/statuses/update\\.json", call -> {
			String status = LocalBackend.parseForm(call.text()).get("status");
			if (call.header("Authorization") == null || status == null) {
				throw new LocalBackend.Fail(401, "unauthorized or no status");
			}
			b.tweets.add(status);
			JsonObject user = new JsonObject();
			user.addProperty("id", 1);
			user.addProperty("name", "local");
			user.addProperty("screen_name", "local");
			JsonObject tweet = new JsonObject();
			tweet.addProperty("id", b.nextId());
			tweet.addProperty("text", status);
			tweet.addProperty("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()));
			tweet.add("user", user);
			return tweet;
		});
		b.plainRoute("GET", "/posts/(\\d+)", call -> {
			String message = b.posts.get(Integer.valueOf(call.param(0)));
			if (message == null) {
				throw new LocalBackend.Fail(404, "no such post");
			}
			String page = "<html><body><p>" + message.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
			return new LocalBackend.Blob("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		});
	}

	/** Words the message of the request's post key and keeps it; returns its post id. */
	private static int post(LocalBackend b, LocalBackend.Call call) {
		JsonObject request = call.json(JsonObject.class);
		JsonElement key = request.get("postKey");
		String message = key != null && MESSAGES.containsKey(key.getAsString()) ? MESSAGES.get(key.getAsString()) : "I'm training push-ups.";
		JsonObject parameters = request.has("parameters") && request.get("parameters").isJsonObject() ? request.getAsJsonObject("parameters") : new JsonObject();
		for (Map.Entry<String, JsonElement> parameter : parameters.entrySet()) {
			if (parameter.getValue().isJsonPrimitive()) {
				message = message.replace("{" + parameter.getKey() + "}", parameter.getValue().getAsString());
			}
		}
		int id = b.nextId();
		b.posts.put(id, message.replaceAll("\\{\\w+\\}", "-"));
		return id;
	}

	private static SocialMediaPostResponse reply(LocalBackend b, int post) {
		SocialMediaPostResponse response = new SocialMediaPostResponse();
		response.setMessage(b.posts.get(post));
		response.setUrl(b.url("/posts/" + post));
		return response;
	}

	/** {"url": the loopback Facebook feed, "post": {message, link}}, as the app reads it. */
	private static JsonObject facebook(LocalBackend b, int post) {
		JsonObject params = new JsonObject();
		params.addProperty("message", b.posts.get(post));
		params.addProperty("link", b.url("/posts/" + post));
		JsonObject facebook = new JsonObject();
		facebook.addProperty("url", b.url("/facebook/feed"));
		facebook.add("post", params);
		return facebook;
	}
}
