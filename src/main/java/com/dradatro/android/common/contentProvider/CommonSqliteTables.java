/*
 * Holds the table and column names of two SQLite tables as string constants, so that queries and
 * content values share one spelling. Nothing here creates the tables; the class only names them.
 */
package com.dradatro.android.common.contentProvider;

public class CommonSqliteTables {
	/**
	 * Names for the gamification table. ROW_ID is spelled "_ID" in upper case, unlike the
	 * lower-case "_id" used by the behaviour table.
	 */
	public static final class Gamification {
		public static final String ROW_ID = "_ID";
		/**
		 * Changing any value here changes the name callers send to SQLite, but not the name in a
		 * database that has already been created.
		 */
		public static final String TABLE_NAME = "gamification";
		public static final String CONTENT_NAME = "contentName";
		public static final String ENTITY_ID = "entityId";
		public static final String ENTITY_TYPE = "entityType";
		public static final String IS_NEW = "isNew";
		public static final String APP_PLATFORM = "appPlatform";
		public static final String BADGE_ID = "badgeId";
		public static final String TITLE = "title";
		public static final String LATEST_CONTENT_KEY = "latestContentKey";
		public static final String FULFILLED_PERCENTAGE = "fulfilledPercentage";
		public static final String FULFILLED = "fulfilled";
		public static final String CONTENT_KEY = "contentKey";
		public static final String SUBSCRIPTION_TYPE = "subscriptionType";
		public static final String CATEGORY_NAME = "categoryName";
		public static final String CURRENT_STATE = "currentState";
		public static final String USER_ID = "userId";
		public static final String RESOURCE_VERSION = "resourceVersion";
		public static final String APP_FEATURE_SET = "appFeatureSet";
		public static final String GAMIFICATION_TYPE = "gamificationType";
		public static final String GROUP_NAME = "groupName";
		public static final String GROUP_PRIORITY = "groupPriority";
		public static final String APP_BRANCH = "appBranch";
		public static final String SORT_ORDER = "sortOrder";
		public static final String SECRET_REACHED = "secretReached";
		public static final String SECRET_URL = "secretUrl";
		public static final String AWARDED_URL = "awardedUrl";
		public static final String VISIBLE_URL = "visibleUrl";
		public static final String AWARDED_REACHED = "awardedReached";
		public static final String HIDDEN_REACHED = "hiddenReached";
		public static final String VISIBLE_REACHED = "visibleReached";
	        public static final String FULFILLED_DESCRIPTION = "fulfilledDescription";
	        public static final String NONFULFILLED_DESCRIPTION = "nonFulfilledDescription";
	        public static final String RESOURCE_TYPE = "resourceType";
	        public static final String RESOURCE_ID = "resourceId";
	        public static final String RESOURCE_TIMESTAMP = "resourceTimeStamp";
        public static final String RELATED_RESOURCE_ID = "relatedResourceId";
        public static final String RELATED_RESOURCE_TYPE = "relatedResourceType";
        public static final String GROUP_TYPE = "groupType";
        public static final String RESOURCE_VERSION_CREATED = "resourceVersionCreated";
	}

	/**
	 * Names for the table that holds state type and state value pairs.
	 */
	public static final class GamificationStateValues {
		public static final String ROW_ID = "_ID";
		public static final String TABLE_NAME = "gamificationStateValues";
		public static final String STATE_TYPE = "stateType";
		public static final String STATE_VALUE = "stateValue";
		/**
		 * The constant is called BADGE_ID, but the column it names is badgeRowId, so code that
		 * builds or reads this table must use the constant rather than guess the column from the
		 * field name.
		 */
		public static final String BADGE_ID = "badgeRowId";
	}
}
