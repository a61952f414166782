// Stand-in for the Facebook SDK 3 (Request): graph requests answered on the device from the
// session's account ("me": id, names and e-mail; "me/friends": the device's other Facebook
// accounts, with id and names), no network.
package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Callback callback;
	private final GraphUserCallback userCallback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		// Drops the parameters and the method, which the SDK's request sends to the graph.
		this(session, graphPath, callback, null);
	}

	private Request(Session session, String graphPath, Callback callback, GraphUserCallback userCallback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
		this.userCallback = userCallback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, "me", null, callback);
	}

	/** The reply comes on the main thread, as the SDK delivers it. */
	public void executeAsync() {
		// Unlike the SDK's executeAsync, which hands back its background task, this returns
		// nothing and also does the lookup itself on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				executeAndWait();
			}
		});
	}

	public Response executeAndWait() {
		Response response;
		JSONObject json = null;
		String account = session == null || !session.isOpened() ? null : Session.accountOf(session.getAccessToken());
		try {
			if (account != null && "me".equals(graphPath)) {
				json = user(account);
			} else if (account != null && "me/friends".equals(graphPath)) {
				JSONArray friends = new JSONArray();
				for (Account other : AccountManager.get(session.context).getAccountsByType(Session.ACCOUNT_TYPE)) {
					if (!other.name.equals(account)) {
						friends.put(user(other.name));
					}
				}
				json = new JSONObject().put("data", friends);
			}
		} catch (JSONException e) {
			json = null;
		}
		if (json != null) {
			response = new Response(new Reply(json), null);
		} else {
			response = new Response(null, new FacebookRequestError(190, account == null ? "no open session" : "unknown path " + graphPath));
		}
		if (callback != null) {
			callback.onCompleted(response);
		}
		if (userCallback != null) {
			userCallback.onCompleted(response.getError() == null ? (GraphUser) response.getGraphObject() : null, response);
		}
		return response;
	}

	/** A device account as a graph user: names from the part before the "@" ("gina.berg": Gina Berg). */
	private static JSONObject user(String account) throws JSONException {
		String local = account.contains("@") ? account.substring(0, account.indexOf('@')) : account;
		String[] names = local.split("\\.", 2);
		return new JSONObject().put("id", Session.userIdOf(account)).put("email", account)
				.put("first_name", capitalized(names[0])).put("last_name", names.length > 1 ? capitalized(names[1]) : "")
				.put("name", local);
	}

	private static String capitalized(String name) {
		return name.length() == 0 ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	private static final class Reply implements GraphUser {
		private final JSONObject json;

		Reply(JSONObject json) {
			this.json = json;
		}

		@Override
		public JSONObject getInnerJSONObject() {
			return json;
		}

		@Override
		public String getId() {
			return json.optString("id", null);
		}
	}
}
