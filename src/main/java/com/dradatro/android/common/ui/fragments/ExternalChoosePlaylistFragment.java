/*
 * Lists the device's audio playlists from the external MediaStore in a ListView with an
 * empty-state text, leaving out the one whose name is held in playlistName. onCreateView inflates
 * the layout and keeps rootView. onActivityCreated then finds the list, attaches a
 * LetterBoxCursorAdapter and starts loader 0. That loader's callbacks in this class query the
 * playlists and hand the resulting cursor to the adapter. Each start also reports a screen view to
 * analytics.
 */
package com.dradatro.android.common.ui.fragments;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.ResourceCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.fragment.BaseFragmentModel;
import com.dradatro.android.common.fragment.ChildFragment;
import com.dradatro.android.common.util.AnalyticsHolder;

public class ExternalChoosePlaylistFragment extends ChildFragment<BaseFragmentModel> implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {
	/**
	 * SQL WHERE clause for the loader, built once in the constructor, so changing playlistName
	 * later does not affect it.
	 */
	String selectionClause;
	Marker playlistListener;
	String playlistName = "Dradatro Playlist";
	protected ListView listView;
	protected ResourceCursorAdapter cursorAdapter;
	private View rootView;

	public ExternalChoosePlaylistFragment() {
		// excludes the app's own playlist from the list
		selectionClause = MediaStore.Audio.Playlists.NAME + "<>'" + playlistName + "'";
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Cursor localCursor = (Cursor) data;
		// changeCursor also closes the cursor the adapter held before.
		if (cursorAdapter != null) {
			cursorAdapter.changeCursor(localCursor);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(com.dradatro.android.common.Layouts.choosePlaylist, container, false);
		this.setHasOptionsMenu(true);
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(com.dradatro.android.common.Menus.choosePlaylist, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (playlistListener != null) {
			Marker listener = playlistListener;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// rootView must already be set by onCreateView, which the framework calls before
		// onActivityCreated.
		this.listView = ((ListView) rootView.findViewById(android.R.id.list));
		TextView emptyView = (TextView) rootView.findViewById(Ids.playlistEmpty);
		emptyView.setText(ResourceIds.playlistsEmpty);
		listView.setEmptyView(emptyView);
		cursorAdapter = new LetterBoxCursorAdapter(getActivity());
		listView.setOnItemClickListener(this);
		listView.setAdapter(cursorAdapter);
		// If a loader with id 0 already exists, initLoader reuses it and redelivers its latest
		// data to onLoadFinished.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The projection puts _ID at column 0 and NAME at column 1, and rows are sorted by name.
		return new CursorLoader(getActivity(), MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME }, this.selectionClause, null, MediaStore.Audio.Playlists.NAME);
	}

	@SuppressLint("NewApi")
	@Override
	public void onLoaderReset(Loader loader) {
		// swapCursor(null) drops the adapter's reference without closing the cursor, which the
		// loader owns. Below API level 11 only an error is logged and the adapter keeps the
		// cursor.
		if (Build.VERSION.SDK_INT >= 11) {
			cursorAdapter.swapCursor(null);
		} else {
			Log.e("ExternalChoosePlaylistFragment", "Can't swap cursor, api level too low");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor localCursor = cursorAdapter.getCursor();
		// List positions match cursor positions because the adapter is backed directly by this
		// cursor.
		localCursor.moveToPosition(position);
		if (playlistListener != null) {
			Marker listener = playlistListener;
			localCursor.getString(1);
			localCursor.getLong(0);
		}

	}

	@Override
	public void onStart() {

		super.onStart();
		AnalyticsHolder.Analytics.getTracker().reportScreenView(getActivity(), "playlist_selection");

	}

}
