/*
 * The friends list is backed by the view model's shared contacts list, which FriendsAdapter reads
 * directly. onCreate wires up the list and the invite button, shows a cancellable progress dialog
 * and starts the friends request. The load, error, invite and cancel callbacks reach back through
 * the static methods, which take the activity as an argument. The canceled flag, set by
 * onDialogCanceled, turns showFriends and showLoadError into no-ops, so a reply that arrives after
 * a cancel no longer touches the screen.
 */
package com.dradatro.android.common.ui.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradatro.android.common.facebook.FacebookContact;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.viewmodel.FacebookFriendsViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.progf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's Facebook friends, those who use the apps first, and a button that invites friends
 * with a Facebook app request. The friends are loaded under a progress dialog; cancelling it
 * leaves the screen. When they cannot be loaded, a dialog says so and closes the screen.
 */
public class FacebookFriendsActivity extends DradatroBaseFragmentActivity implements View.OnClickListener {

	List<FacebookContact> contacts = new ArrayList<FacebookContact>();
	/**
	 * This holds a reference to the view model's own list, not a copy, so whatever fills that list
	 * changes what the adapter shows once notifyDataSetChanged is called.
	 */
	private final List<FacebookFriendsViewModel.FriendViewModel> friends = ViewModel.getInstance().getFacebookFriendsViewModel().contacts;
	private final FriendsAdapter adapter = new FriendsAdapter();
	private ProgressDialog progressDialog;
	/**
	 * This is only ever set to true, in onDialogCanceled, and never reset, so one cancel drops
	 * every later reply for this activity instance.
	 */
	private boolean canceled;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook_friends);
		final ListView list = (ListView) findViewById(R.id.friends_list);
		list.setAdapter(adapter);
		list.setEmptyView(findViewById(R.id.friends_empty));
		findViewById(R.id.friends_invite).setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		// Back can cancel the dialog, and the cancel runs FriendsDialogCancelListener.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new FriendsDialogCancelListener(this));
		progressDialog.show();
		final Bundle parameters = new Bundle();
		// The Graph API fields parameter limits each friend in the reply to these fields.
		parameters.putString("fields", "id,first_name,last_name,devices");
		FacebookHelper.requestMyFriends(this, parameters, new FriendsLoadListener(this));
	}

	/**
	 * Invite: the Facebook request dialog.
	 */
	@Override
	public void onClick(final View v) {
		final Bundle parameters = new Bundle();
		parameters.putString("message", getString(R.string.friends_invite_message));
		FacebookHelper.showRequestsDialog(this, parameters, new InviteDialogListener(this));
	}

	final void hideProgress() {
		DialogHelper.dismissDialog(this, progressDialog);
	}

	final void showRequestError() {
		Toast.makeText(this, R.string.friends_invite_error, Toast.LENGTH_LONG).show();
	}

	/**
	 * The loaded contacts go into the friends view model, which the list shows.
	 */
	static void showFriends(final FacebookFriendsActivity activity) {
		if (!activity.canceled) {
			new FriendsContactsUpdater(activity).run();
			// The adapter reads friends directly, so it has to be told after the updater ran, or
			// the list keeps showing the old rows.
			activity.adapter.notifyDataSetChanged();
		}
	}

	static void showLoadError(final FacebookFriendsActivity activity) {
		if (!activity.canceled) {
			// runOnUiThread makes sure the error dialog is shown on the UI thread, whichever
			// thread reports the failure.
			activity.runOnUiThread(new FriendsDialogRunnable(activity));
		}
	}

	static void onInviteSent(final FacebookFriendsActivity activity) {
		Toast.makeText(activity, R.string.friends_invite_sent, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The loading was cancelled: a reply that still comes is dropped.
	 */
	static void onDialogCanceled(final FacebookFriendsActivity activity) {
		activity.canceled = true;
	}

	private final class FriendsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(final int position) {
			return friends.get(position);
		}

		@Override
		public long getItemId(final int position) {
			// The position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			// A recycled row is reused as it is. A new row is inflated without attaching it,
			// because the list attaches it itself.
			final View row = convertView != null ? convertView : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
			final FacebookFriendsViewModel.FriendViewModel friend = friends.get(position);
			((TextView) row.findViewById(android.R.id.text1)).setText(friend.firstName + " " + friend.lastName);
			((TextView) row.findViewById(android.R.id.text2)).setText(getString(R.string.friends_devices, friend.deviceCount));
			return row;
		}
	}
}
