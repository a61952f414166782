package backend;

// Stands in for the app's own web service (not available): one user account the local backend
// keeps in memory, with its logins, profile, sessions, avatar and promotion.

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionDetails;
import at.dradatro.server.comm.resources.data.user.UserData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Account {
	public final int id;
	/** Own login (null password: no own login). */
	public String email;
	public String password;
	/** Facebook login: the access token the app sends, and the Facebook user id it checks. */
	public String facebookToken;
	public Long facebookId;
	/** Google login: the account name the app sends as user name. */
	public String googleId;
	/** Profile as the app last sent it (names show on leaderboards). */
	public UserData userData = new UserData();
	/** Ids of the friends the friends-only leaderboards show. */
	public final Set<Integer> friends = new HashSet<Integer>();
	String partnerToken;
	RedeemPromoCodeResponse promotion;
	LocalBackend.Blob avatar;
	final List<StoredSession> sessions = new ArrayList<StoredSession>();
	/** Server time of the last change to the sessions (gamification "changed since"). */
	long updatedAt;

	Account(int id) {
		this.id = id;
		userData.setId(id);
	}

	/** The name leaderboards show: first and last name, else the email's local part. */
	String displayName() {
		String name = ((userData.getFirstName() == null ? "" : userData.getFirstName()) + " "
				+ (userData.getLastName() == null ? "" : userData.getLastName())).trim();
		if (name.length() == 0 && email != null) {
			name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
		}
		return name.length() == 0 ? "User " + id : name;
	}

	/** A stored session and the server time it last changed (sync "since"). */
	static final class StoredSession {
		final RunSessionDetails details;
		final long updatedAt;

		StoredSession(RunSessionDetails details, long updatedAt) {
			this.details = details;
			this.updatedAt = updatedAt;
		}
	}
}
