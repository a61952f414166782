/*
 * Runs a database upgrade step for PushUpDatabaseHelper on a background thread while showing a
 * progress dialog. AsyncTask drives the order: onPreExecute sets up and shows the dialog on the UI
 * thread, doInBackground calls performUpdate on a worker thread, and onPostExecute closes the
 * dialog and reads the host's upgradeTask callback. The host, dialog, task type, database and
 * version are fixed at construction and shared by all three phases.
 */
package com.dradatro.android.pushup.database;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.pushup.progf.R;

final class DatabaseUpdateTask extends AsyncTask<Object, Void, Boolean> {

    /**
     * {@link PushUpDatabaseHelper} host
     */
    final PushUpDatabaseHelper host;

    /**
     * Dialog that shows on screen progress
     */
    final ProgressDialog dialog;

    /**
     * task type
     */
    final int taskType;

    /**
     * {@link SQLiteDatabase} to operate with
     */
    final SQLiteDatabase database;

    /**
     * Passed unchanged to whichever host upgrade method performUpdate selects.
     */
    final int version;

    DatabaseUpdateTask(PushUpDatabaseHelper host, ProgressDialog dialog, int type, SQLiteDatabase db, int version) {
        super();
        this.host = host;
        this.dialog = dialog;
        this.taskType = type;
        this.database = db;
        this.version = version;
    }

    /**
     * Runs on the worker thread and ignores its params; the only inputs are the fields set in the
     * constructor.
     */
    @Override
    protected final Boolean doInBackground(final Object[] params) {
        return this.performUpdate();
    }

    /**
     * Runs on the UI thread after doInBackground; a null dialog is skipped, so the task can run
     * without any progress display.
     */
    @Override
    protected final void onPostExecute(final Boolean result) {
        if ((this.dialog != null)) {
            this.dialog.cancel();
        }
        if (this.host.upgradeTask != null) {
            // the callback declares no methods, so both outcomes only read it
            if ((result)) {
                Callback callback = this.host.upgradeTask;
            } else {
                Callback callback = this.host.upgradeTask;
            }
        }
    }

    /**
     * Runs on the UI thread before the background work starts. Without a dialog nothing is shown.
     */
    @Override
    protected final void onPreExecute() {
        if ((this.dialog != null)) {
            this.dialog.setTitle(this.host.activity.getString(R.string.update_database_title));
            // The update message string is formatted with the two arguments 1 and 1.
            this.dialog.setMessage(this.host.activity.getString(R.string.update_database, 1, 1));
            this.dialog.setIndeterminate(true);
            // The dialog cannot be dismissed by the user; only onPostExecute closes it.
            this.dialog.setCancelable(false);
            DialogHelper.showDialog(this.host.activity, this.dialog);
        }
    }

    /**
     * Chooses the upgrade by taskType and reports success as a Boolean. Type 1 calls
     * migrateSchema, type 2 calls applyVersion3Upgrade, and any other value does nothing but still
     * returns true. Any Exception thrown by the host method is swallowed and turned into false.
     */
    private Boolean performUpdate() {
        boolean res;
        try {
            switch (taskType) {
                case 1:
                    this.host.migrateSchema(this.database, this.version);
                    break;

                case 2:
                    this.host.applyVersion3Upgrade(this.database, this.version);
                    break;

                // An unknown type is not an error, so the result stays true.
                default:
                    break;
            }
            res = true;
        } catch (final Exception e) {
            // The exception itself is dropped; callers see only false.
            res = false;
        }
        return res;
    }
}
