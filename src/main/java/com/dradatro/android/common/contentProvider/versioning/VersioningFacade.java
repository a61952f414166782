/*
 * Defines the facade that owns the facadeVersions table, where the manager records each facade's
 * name, version and update time. The constructor builds the table's content URI from an authority
 * derived from the package name and registers its path under code 1. getType and getTable map that
 * code to the path and to the table name. At version 1 it supplies only the table's create
 * statement, with no indexes, initial data or upgrade steps.
 */
package com.dradatro.android.common.contentProvider.versioning;

import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.common.util.TableBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VersioningFacade extends ContentProviderFacade {
	
	private static String AUTHORITY;
	public static Uri CONTENT_URI_FACADE_VERSION;
	
	public static final String PATH_FACADE_VERSION = "facadeVersion";
	public static final int CODE_FACADE_VERSION = 1;
	
	/**
	 * AUTHORITY is static, but this flag is per instance, so each new facade recomputes the
	 * authority once.
	 */
	boolean authoriyCreated = false;
	
	public VersioningFacade(Context context) {
		super(context);
		// The static URI is overwritten by every construction, and the manager's resolver calls
		// read it from here.
		CONTENT_URI_FACADE_VERSION = Uri.parse("content://" + getAuthority(context) + "/" + PATH_FACADE_VERSION);
		addUri(PATH_FACADE_VERSION, CODE_FACADE_VERSION);
	}
	
	@Override
	public String getAuthority(Context context) {
		if (!authoriyCreated) {
			// A package named com.example.app yields com.example.app.contentProvider.SQLite.
			AUTHORITY = context.getPackageName() + ".contentProvider." + "SQLite";
			authoriyCreated = true;
		}
		return AUTHORITY;
	}
	
	@Override
	public List<String> getCreateTableStatements() {
		return Arrays.asList(FacadeVersionTable.getCreateStatement());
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
	public String getType(Uri uri) {
		switch (matchesUri(uri)) {
		case CODE_FACADE_VERSION:
			return PATH_FACADE_VERSION;
		}
		// URIs or codes other than code 1 return null.
		return null;
	}

	@Override
	public String getTable(int code) {
		switch (code) {
		case CODE_FACADE_VERSION:
			return FacadeVersionTable.TABLE_NAME;
		}
		return null;
	}
	
	@Override
	public List<String> onUpgrade(int oldVersion, int newVersion) {
		// No upgrade statements, so any upgrade request for this facade runs nothing and leaves
		// its stored version unchanged.
		return new ArrayList<String>();
	}
	
	public static final class FacadeVersionTable {
		public static final String TABLE_NAME = "facadeVersions";
		public static final String ID = "_ID";
		public static final String FACADE_NAME = "facadeName";
		public static final String FACADE_VERSION = "facadeVersion";
		public static final String FACADE_UPADATED_AT = "facadeUpdatedAt";
		
		public static final String[] COLUMNS = new String[] { ID, FACADE_NAME, FACADE_VERSION, FACADE_UPADATED_AT };
		
		public static String getCreateStatement() {
			TableBuilder tableBuilder = new TableBuilder(TABLE_NAME);
			tableBuilder.addColumn(ID, "integer", true, true, null).addColumn(FACADE_NAME, "text").addColumn(FACADE_VERSION, "NUMERIC", false, false, "integer").addColumn(FACADE_UPADATED_AT, "long");
			return tableBuilder.build();
		}
	}

	@Override
	public String getName() {
		// This name is the key stored in the facadeName column, so changing it makes the manager
		// treat the table as not installed.
		return "VersioningFacade";
	}

	@Override
	public int getCurrentVersion() {
		return 1;
	}
}
