/*
 * Reads and writes Behaviour records, each with an id, a count and an update time, through the
 * content resolver at BehaviourFacade.CONTENT_URI_BEHAVIOUR. Each public method wraps its work in
 * an operation object run through unsafeExecute, so the base class lock does not serialize the
 * calls, and then returns the operation's result. getContentValuesFromBehaviour and
 * getWorkoutFromCursor convert between Behaviour and the columns _id, count and updated_at.
 * Missing records are filled with new Behaviour(id) instead of null.
 */
package com.dradatro.android.common.contentProvider.behaviour;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.rules.Behaviour;

import java.util.List;

public class BehaviourContentProviderManager extends BaseContentProviderManager {

	private static BehaviourContentProviderManager instance;
	final Context context;

	/**
	 * Lazily creates one shared instance from the application context; later calls ignore their
	 * context argument.
	 */
	public static BehaviourContentProviderManager getInstance(Context context) {
		if (instance == null) {
			instance = new BehaviourContentProviderManager(context.getApplicationContext());
		}
		return instance;
	}
	
	public BehaviourContentProviderManager(final Context context) {
		this.context = context;
	}
	
	/**
	 * The result is never null: when no row is found, when the cursor is null or when the query
	 * throws, the result is a fresh Behaviour(workoutId).
	 */
	public Behaviour getBehaviour(final long workoutId) {
		
		ContentProviderManagerOperation<Behaviour> operation = new ContentProviderManagerOperation<Behaviour>(this) {

			@Override
			public void execute() {
				Cursor cursor = null;
				try {
					cursor = context.getContentResolver().query(BehaviourFacade.CONTENT_URI_BEHAVIOUR, null, "_id=?", new String[] { Long.toString(workoutId) }, null);
					if (cursor != null && cursor.moveToNext()) {
						Behaviour result = getWorkoutFromCursor(cursor);
						setResult(result);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeCursor(cursor);
				}
				setResult(new Behaviour(workoutId));
			}
		};
		unsafeExecute(operation);

		return operation.getResult();
	}
	
	public LongSparseArray<Behaviour> getBehaviours(final List<Long> workoutIds) {
		
		ContentProviderManagerOperation<LongSparseArray<Behaviour>> operation = new ContentProviderManagerOperation<LongSparseArray<Behaviour>>(this) {

			@Override
			public void execute() {
				final LongSparseArray<Behaviour> result = new LongSparseArray<Behaviour>();
				// Set before any work, so a null or empty id list yields an empty array rather
				// than null.
				setResult(result);
				if (workoutIds != null && workoutIds.size() > 0) {
					Cursor cursor = null;
					try {
						// Builds one placeholder per id; for three ids the clause becomes "_id
						// IN(?, ?, ?)", with the ids as strings in selectionArgs.
						String where = "_id IN(?";
						boolean first = true;
						String[] selectionArgs = new String[workoutIds.size()];
						for (int i = 0; i < workoutIds.size(); i++) {
							if (first) {
								first = false;
							} else {
								where += ", ?";
							}
							selectionArgs[i] = Long.toString(workoutIds.get(i));
						}
						where += ")";
						cursor = context.getContentResolver().query(BehaviourFacade.CONTENT_URI_BEHAVIOUR, null, where, selectionArgs, null);
						Behaviour behaviour;
						if (cursor != null) {
							while (cursor.moveToNext()) {
								behaviour = getWorkoutFromCursor(cursor);
								result.put(behaviour.getId(), behaviour);
							}
							closeCursor(cursor);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Ids with no row, including every id if the query threw, get a default
					// Behaviour(id), so each requested id has an entry.
					for (int i = 0; i < workoutIds.size(); i++) {
						if (result.get(workoutIds.get(i)) == null) {
							result.put(workoutIds.get(i), new Behaviour(workoutIds.get(i)));
						}
					}
				}
			}
		};
		unsafeExecute(operation);

		return operation.getResult();
	}
	
	public boolean saveBehaviour(final Behaviour behaviour) {
		ContentProviderManagerOperation<Boolean> operation = new ContentProviderManagerOperation<Boolean>(this) {

			@Override
			public void execute() {
				int count = 0;
				
				ContentValues values = getContentValuesFromBehaviour(behaviour);
				
				// Ids of zero or below skip the update and go straight to insert.
				if (behaviour.getId() > 0) {
					count = context.getContentResolver().update(BehaviourFacade.CONTENT_URI_BEHAVIOUR, values, "_id=?", new String[] { String.valueOf(behaviour.getId()) });
				}
				boolean saved = count > 0;
				// Only a count of exactly zero falls back to insert; a negative count leaves saved
				// false.
				if (count == 0) {
					saved = context.getContentResolver().insert(BehaviourFacade.CONTENT_URI_BEHAVIOUR, values) != null;
				}
				// True when the update or the insert wrote a row.
				setResult(saved);
			}
		};
		unsafeExecute(operation);
		
		return operation.getResult();
	}
	
	final ContentValues getContentValuesFromBehaviour(final Behaviour behaviour) {
		ContentValues values = new ContentValues();
		values.put("_id", behaviour.getId());
		values.put("count", behaviour.getCount());
		values.put("updated_at", behaviour.getUpdatedAt());
		
		return values;
	}
	
	/**
	 * Requires the cursor to have _id, count and updated_at columns, because getColumnIndexOrThrow
	 * throws IllegalArgumentException otherwise.
	 */
	final Behaviour getWorkoutFromCursor(final Cursor cursor) {
		Behaviour behaviour = new Behaviour();
		behaviour.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
		behaviour.setCount(cursor.getLong(cursor.getColumnIndexOrThrow("count")));
		behaviour.setUpdatedAt(cursor.getLong(cursor.getColumnIndexOrThrow("updated_at")));
		
		return behaviour;
	}
	
}
