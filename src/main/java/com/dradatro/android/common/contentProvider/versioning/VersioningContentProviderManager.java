/*
 * Keeps a table of installed facade versions and uses it to create or upgrade each facade's schema
 * when the database is created or upgraded. Version rows are read and written in two ways: through
 * the content resolver, using the URI that VersioningFacade sets up, or directly on a
 * SQLiteDatabase, which is the path onCreate and onUpgrade use. Each public method wraps its work
 * in a ContentProviderManagerOperation, hands it to the inherited execute, and returns the value
 * the operation passed to setResult. The resolver-based methods rely on
 * CONTENT_URI_FACADE_VERSION, which stays null until a VersioningFacade has been constructed.
 */
package com.dradatro.android.common.contentProvider.versioning;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.BaseContentProviderManager.ContentProviderManagerOperation;
import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.common.contentProvider.versioning.VersioningFacade.FacadeVersionTable;

import java.util.ArrayList;
import java.util.List;

/**
 * VersioningContentProviderManager manages all facades and serves them with the right version statements on create and upgrades.
 * It uses a {@link VersioningFacade VersioningFacade} to manage its versions.
 */
public class VersioningContentProviderManager extends BaseContentProviderManager {
	
	private static final String TAG = VersioningContentProviderManager.class.getSimpleName();
	
	/**
	 * Response code of {@link #getInstalledFacadeVersion(String)} and {@link #getInstalledFacadeVersion(SQLiteDatabase, String)}, if the requested facade is not installed.
	 * @see #getInstalledFacadeVersion(String)
	 * @see #getInstalledFacadeVersion(SQLiteDatabase, String)
	 */
	public static final int FACADE_NOT_INSTALLED = -1;
	/**
	 * Context used for every content resolver call; when the instance comes from getInstance, this
	 * is the application context.
	 */
	Context context;
	
	
	/**
	 * The first call builds the shared instance, and later calls return it and ignore their
	 * context argument.
	 */
	public static VersioningContentProviderManager getInstance(Context context) {
		if (instance == null) {
			// The application context is stored so that the long-lived instance does not hold on
			// to the caller's context.
			instance = new VersioningContentProviderManager(context.getApplicationContext());
		}
		return instance;
	}
	
	private static VersioningContentProviderManager instance;
	
	public VersioningContentProviderManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Gets the version of a facade.
	 * @param facadeName the name of the facade
	 * @return the installed version of the facade or {@link #FACADE_NOT_INSTALLED}, if the facade is not installed
	 */
	public int getInstalledFacadeVersion(final String facadeName) {
		BaseContentProviderManager.ContentProviderManagerOperation<Integer> operation = new ContentProviderManagerOperation<Integer>(this) {

			@Override
			public void execute() {
				Cursor cursor = context.getContentResolver().query(VersioningFacade.CONTENT_URI_FACADE_VERSION, null, FacadeVersionTable.FACADE_NAME + "=?", new String[] { facadeName }, null);
				// -1 equals FACADE_NOT_INSTALLED, and stays the result when the cursor is null or
				// no row matches the name.
				int result = -1;
				if (cursor != null) {
					if (cursor.moveToNext()) {
						result = cursor.getInt(cursor.getColumnIndex(FacadeVersionTable.FACADE_VERSION));
					}
					cursor.close();
				}
				setResult(result);
			}
		};
		execute(operation);
		return operation.getResult();
	}
	
	/**
	 * Same lookup as above, but run directly on the database. Any exception is logged and turned
	 * into -1. So if the facadeVersions table itself is missing, every facade reads as not
	 * installed and onUpgrade creates it.
	 */
	final int getInstalledFacadeVersion(SQLiteDatabase database, String facadeName) {
		int result = -1;
		try {
			Cursor cursor = database.query(FacadeVersionTable.TABLE_NAME, FacadeVersionTable.COLUMNS, FacadeVersionTable.FACADE_NAME + "=?", new String[] { facadeName }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					result = cursor.getInt(cursor.getColumnIndex(FacadeVersionTable.FACADE_VERSION));
				}
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return result;
	}
	
	/**
	 * Sets the version of a facade
	 * @param facadeName the name of the facade
	 * @param version the new version for the facade
	 * @return <code>true</code>, if successfully set
	 */
	public boolean setInstalledFacadeVersion(final String facadeName, final int version) {
		ContentProviderManagerOperation<Boolean> operation = new ContentProviderManagerOperation<Boolean>(this) {

			@Override
			public void execute() {
				// The current row decides the write: if there is no row, a new one is inserted,
				// and if a row exists, it is updated.
				int facadeVersion = getInstalledFacadeVersion(facadeName);
				ContentValues values = new ContentValues();
				values.put(FacadeVersionTable.FACADE_VERSION, version);
				values.put(FacadeVersionTable.FACADE_UPADATED_AT, System.currentTimeMillis());
				
				boolean result = true;
				ContentResolver contentResolver = context.getContentResolver();
				if (facadeVersion == FACADE_NOT_INSTALLED) {
					values.put(FacadeVersionTable.FACADE_NAME, facadeName);
					contentResolver.insert(VersioningFacade.CONTENT_URI_FACADE_VERSION, values);
				} else {
					// The update must touch exactly one row; zero rows or several rows with the
					// same name make the result false. The insert branch reports true whatever the
					// insert does.
					if (contentResolver.update(VersioningFacade.CONTENT_URI_FACADE_VERSION, values, FacadeVersionTable.FACADE_NAME + "= ? ", new String[] { facadeName }) != 1) {
						result = false;
					}
				}
				setResult(result);
			}
		};
		
		execute(operation);
		return operation.getResult();
	}
	
	/**
	 * Upsert: it tries an update first and inserts a full row only if no row matched. Both steps
	 * share one transaction. When called from createFacade or upgradeFacade, this transaction
	 * nests inside theirs and commits only with the outer one.
	 */
	public boolean setInstalledFacadeVersion(final SQLiteDatabase database, final String facadeName, final int version) {
		ContentProviderManagerOperation<Boolean> operation = new ContentProviderManagerOperation<Boolean>(this) {

			@Override
			public void execute() {
				ContentValues values = new ContentValues();
				values.put(FacadeVersionTable.FACADE_VERSION, version);
				values.put(FacadeVersionTable.FACADE_UPADATED_AT, System.currentTimeMillis());
				
				boolean result = true;
				database.beginTransaction();
				try {
					int affectedRows = database.update(FacadeVersionTable.TABLE_NAME, values, FacadeVersionTable.FACADE_NAME + "=?", new String[] { facadeName });
					if (affectedRows == 0) {
						values.put(FacadeVersionTable.FACADE_NAME, facadeName);
						database.insert(FacadeVersionTable.TABLE_NAME, null, values);
					}
					database.setTransactionSuccessful();
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					result = false;
				} finally {
					database.endTransaction();
				}
				
				setResult(result);
			}
		};
		execute(operation);
		return operation.getResult();
	}
	

	/**
	 * Creates missing facades and upgrades outdated ones.
	 * @param database the database to upgrade
	 * @param facades all managed facades
	 */
	public void onUpgrade(final SQLiteDatabase database, final List<ContentProviderFacade> facades) {
		execute(new ContentProviderManagerOperation<Void>(this) {

			@Override
			public void execute() {
				// A null or empty list does nothing.
				if (facades != null && facades.size() != 0) {
					for (ContentProviderFacade facade : facades) {
						// Installed -1 means the facade is created. A lower version means it is
						// upgraded, for example installed 2 and current 3 calls onUpgrade(2, 3) on
						// the facade. An equal or higher version is left alone.
						int installedFacadeVersion = getInstalledFacadeVersion(database, facade.getName());
						if (installedFacadeVersion == FACADE_NOT_INSTALLED) {
							createFacade(database, facade);
						} else {
							if (installedFacadeVersion < facade.getCurrentVersion()) {
								upgradeFacade(database, facade, installedFacadeVersion);
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Creates all given facades.
	 * @param database the database to create
	 * @param facades all managed facades
	 */
	public void onCreate(final SQLiteDatabase database, final List<ContentProviderFacade> facades) {
		execute(new ContentProviderManagerOperation<Void>(this) {

			@Override
			public void execute() {
				if (facades != null && facades.size() != 0) {
					for (ContentProviderFacade facade : facades) {
						// Every facade is created without checking stored versions.
						createFacade(database, facade);
					}
				}
			}
		});
	}

	final void upgradeFacade(SQLiteDatabase database, ContentProviderFacade facade, int installedFacadeVersion) {
		List<String> updateStatements = facade.onUpgrade(installedFacadeVersion, facade.getCurrentVersion());
		// With no statements, nothing runs and the version row is not touched. The installed
		// version stays old, so the same upgrade is requested on the next pass.
		if (updateStatements.size() > 0) {
			database.beginTransaction();
			try {
				for (String statement : updateStatements) {
					database.execSQL(statement);
				}
				setInstalledFacadeVersion(database, facade.getName(), facade.getCurrentVersion());
				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
				// The exception is rethrown after logging. Because setTransactionSuccessful was
				// not reached, endTransaction rolls back the statements and the version write
				// together.
				throw new RuntimeException(e);
			} finally {
				database.endTransaction();
			}
		}
	}

	final void createFacade(SQLiteDatabase database, ContentProviderFacade facade) {
		// Statements are collected in this order, tables then indexes then initial data, so
		// indexes and inserts find their tables already created.
		List<String> allCreationStatements = new ArrayList<String>();
		allCreationStatements.addAll(facade.getCreateTableStatements());
		allCreationStatements.addAll(facade.getCreateIndexStatements());
		allCreationStatements.addAll(facade.getCreateInitialDataStatements());
		// A facade with no statements of any kind gets no version row, so onUpgrade will treat it
		// as not installed every time.
		if (allCreationStatements.size() > 0) {
			database.beginTransaction();
			try {
				for (String statement : allCreationStatements) {
					database.execSQL(statement);
				}
				setInstalledFacadeVersion(database, facade.getName(), facade.getCurrentVersion());
				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
				throw new RuntimeException(e);
			} finally {
				database.endTransaction();
			}
		}
	}
}
