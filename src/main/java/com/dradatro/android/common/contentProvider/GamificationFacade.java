/*
 * Serves two tables through the app's SQLite content provider: it registers one URI per table
 * under a package-derived authority, maps the URI codes back to table names for the base class's
 * statement builders, and supplies the create SQL, with no indices, seed rows or upgrade steps at
 * version 1. Constructing it also publishes the two content URIs in static fields for other code
 * to use.
 */
package com.dradatro.android.common.contentProvider;

import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.CommonSqliteTables.Gamification;
import com.dradatro.android.common.contentProvider.CommonSqliteTables.GamificationStateValues;
import com.dradatro.android.common.util.TableBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade for the gamification table (badges, gamificationType 1, and records, type 2, per user and
 * app branch) and the state values of its entries, which are keyed by the entry's badgeId.
 */
public class GamificationFacade extends ContentProviderFacade {

	public static final String NAME = "Gamification";
	private static final String PATH_GAMIFICATION = Gamification.TABLE_NAME;
	private static final String PATH_GAMIFICATION_VALUES = GamificationStateValues.TABLE_NAME;
	private static final int CODE_GAMIFICATION = 1;
	private static final int CODE_GAMIFICATION_VALUES = 2;

	/**
	 * Static, but rewritten by each instance's first getAuthority call; every instance computes
	 * the same string for one package, so the value does not change.
	 */
	private static String AUTHORITY;
	/**
	 * Null until a facade is constructed and overwritten by each construction, so read them only
	 * after FacadeUtils.getFacades or another construction.
	 */
	public static Uri CONTENT_URI_GAMIFICATION;
	public static Uri CONTENT_URI_GAMIFICATION_VALUES;
	/**
	 * Per instance, so the static AUTHORITY is computed once per object, not once per process.
	 */
	boolean authoriyCreated = false;

	public GamificationFacade(final Context context) {
		super(context);
		CONTENT_URI_GAMIFICATION = Uri.parse("content://" + getAuthority(context) + "/" + PATH_GAMIFICATION);
		CONTENT_URI_GAMIFICATION_VALUES = Uri.parse("content://" + getAuthority(context) + "/" + PATH_GAMIFICATION_VALUES);

		// The paths are the table names, and codes 1 and 2 are what getTable switches on; adding a
		// table needs a new code in both places.
		addUri(PATH_GAMIFICATION, CODE_GAMIFICATION);
		addUri(PATH_GAMIFICATION_VALUES, CODE_GAMIFICATION_VALUES);
	}

	@Override
	public List<String> getCreateTableStatements() {
		List<String> statements = new ArrayList<String>();
		statements.add(new TableBuilder(Gamification.TABLE_NAME)
				.addColumn(Gamification.ROW_ID, "integer", true, true, null)
				.addColumn(Gamification.BADGE_ID, "text")
				.addColumn(Gamification.USER_ID, "integer")
				.addColumn(Gamification.GAMIFICATION_TYPE, "integer")
				.addColumn(Gamification.IS_NEW, "integer", false, false, "0")
				.addColumn(Gamification.ENTITY_ID, "integer")
				.addColumn(Gamification.ENTITY_TYPE, "text")
				.addColumn(Gamification.LATEST_CONTENT_KEY, "text")
				.addColumn(Gamification.RESOURCE_ID, "integer")
				.addColumn(Gamification.RESOURCE_TIMESTAMP, "integer")
				.addColumn(Gamification.RESOURCE_TYPE, "text")
				.addColumn(Gamification.RESOURCE_VERSION, "integer")
				.addColumn(Gamification.RESOURCE_VERSION_CREATED, "integer")
				.addColumn(Gamification.APP_BRANCH, "text")
				.addColumn(Gamification.APP_FEATURE_SET, "text")
				.addColumn(Gamification.APP_PLATFORM, "text")
				.addColumn(Gamification.CATEGORY_NAME, "text")
				.addColumn(Gamification.CONTENT_KEY, "text")
				.addColumn(Gamification.CONTENT_NAME, "text")
				.addColumn(Gamification.GROUP_NAME, "text")
				.addColumn(Gamification.GROUP_PRIORITY, "integer")
				.addColumn(Gamification.GROUP_TYPE, "text")
				.addColumn(Gamification.SORT_ORDER, "integer")
				.addColumn(Gamification.SUBSCRIPTION_TYPE, "text")
				.addColumn(Gamification.AWARDED_URL, "text")
				.addColumn(Gamification.SECRET_URL, "text")
				.addColumn(Gamification.VISIBLE_URL, "text")
				.addColumn(Gamification.TITLE, "text")
				.addColumn(Gamification.FULFILLED_DESCRIPTION, "text")
				.addColumn(Gamification.NONFULFILLED_DESCRIPTION, "text")
				.addColumn(Gamification.CURRENT_STATE, "text")
				.addColumn(Gamification.FULFILLED, "integer")
				.addColumn(Gamification.FULFILLED_PERCENTAGE, "real")
				.addColumn(Gamification.RELATED_RESOURCE_ID, "integer")
				.addColumn(Gamification.RELATED_RESOURCE_TYPE, "text")
				.addColumn(Gamification.AWARDED_REACHED, "integer")
				.addColumn(Gamification.HIDDEN_REACHED, "integer")
				.addColumn(Gamification.SECRET_REACHED, "integer")
				.addColumn(Gamification.VISIBLE_REACHED, "integer")
				.build());
		statements.add(new TableBuilder(GamificationStateValues.TABLE_NAME)
				.addColumn(GamificationStateValues.ROW_ID, "integer", true, true, null)
				.addColumn(GamificationStateValues.STATE_TYPE, "text")
				.addColumn(GamificationStateValues.STATE_VALUE, "integer")
				.addColumn(GamificationStateValues.BADGE_ID, "text")
				.build());
		return statements;
	}

	@Override
	public List<String> getCreateIndexStatements() {
		return new ArrayList<String>();
	}

	@Override
	public List<String> getCreateInitialDataStatements() {
		return new ArrayList<String>();
	}

	@Override
	public String getType(final Uri uri) {
		// Answers with the table name rather than a MIME type, and with null for a URI this facade
		// did not register.
		return getTable(matchesUri(uri));
	}

	@Override
	public String getTable(final int code) {
		// matchesUri yields -1 for unknown URIs, which falls through to null; the base class's
		// query, insert, update and delete then carry a null table name.
		switch (code) {
		case CODE_GAMIFICATION:
			return Gamification.TABLE_NAME;
		case CODE_GAMIFICATION_VALUES:
			return GamificationStateValues.TABLE_NAME;
		}
		return null;
	}

	@Override
	public List<String> onUpgrade(final int oldVersion, final int newVersion) {
		// Nothing to migrate at version 1; raising getCurrentVersion needs matching statements
		// here for the old-to-new step.
		return new ArrayList<String>();
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getCurrentVersion() {
		return 1;
	}

	@Override
	public String getAuthority(final Context context) {
		if (!authoriyCreated) {
			AUTHORITY = context.getPackageName() + ".contentProvider.SQLite";
			authoriyCreated = true;
		}
		return AUTHORITY;
	}
}
