package com.dradatro.android.pushup.database;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import at.dradatro.server.comm.resources.data.sportsession.ExtendedSportSessionData;
import at.dradatro.server.comm.resources.data.sportsession.FitnessSet;
import at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionDetails;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;
import com.dradatro.android.pushup.model.Plan;
import com.dradatro.android.pushup.model.Session2;
import com.dradatro.android.pushup.model.SessionSet;
import com.dradatro.android.pushup.model.Stage;
import com.dradatro.android.pushup.model.StageDay;
import com.dradatro.android.pushup.model.Tally;
import com.dradatro.android.pushup.model.TrainingPushup;
import com.dradatro.android.pushup.model.TrainingSet;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Singleton helper for the "dradatroPushUp" database at schema version 3. Public accessors are
 * synchronized on the single instance, and each wraps its reads in a transaction on the writable
 * database. Times are stored as Unix seconds and handed out in milliseconds. Dates are grouped
 * with DATETIME(…, 'unixepoch') without a modifier, so in UTC. Most methods log failures and
 * return 0, -1, null or an empty collection instead of throwing.
 */
public class PushUpDatabaseHelper extends SQLiteOpenHelper
{

    /**
     * Read only by onUpgrade: when it is null at upgrade time, the upgrade task is given a null
     * dialog instead of a ProgressDialog.
     */
    Activity activity;

    Callback upgradeTask;

    /**
     * Created lazily by getInstance from the application context; getInstance itself takes no
     * lock, so creation is not guarded against two threads calling it at the same moment.
     */
    private static PushUpDatabaseHelper instance;

    private final static String logTag = PushUpDatabaseHelper.class.getSimpleName();

    /**
     * Application context held for DatabaseMigrator.prepare, which runs in onCreate and in the
     * legacy migration.
     */
    private final Context context;

    /**
     * Fetched once in the constructor; queries read user.id at call time, so they follow later
     * changes to this object's id, but a different User object placed in the settings afterwards
     * is not seen. insertServerSessions reads the settings afresh instead.
     */
    private final User user;

    /**
     * Conditional sums that split a grouped SUM(pushupsSum) into the RECORD part and the TRAINING
     * part, used as extra projection columns by the yearly and monthly chart queries.
     */
    private final static String recordPushupsSumSql = "SUM(CASE when type = '" + WorkoutType.RECORD.toString() + "' then pushupsSum else 0 end)";

    /**
     * Example: a group holding a 30-pushup RECORD session and a 50-pushup TRAINING session yields
     * 30 from the record expression above and 50 from this one.
     */
    private final static String trainingPushupsSumSql = "SUM(CASE when type = '" + WorkoutType.TRAINING.toString() + "' then pushupsSum else 0 end)";

    /**
     * The constructor does not open the database; that happens on the first getReadableDatabase or
     * getWritableDatabase call. It reads the user settings from PushUpViewModel, so that view
     * model must be available before the first getInstance call.
     */
    private PushUpDatabaseHelper( Context context )
    {
        // Schema version 3: a missing database file leads to onCreate, a stored version below 3
        // leads to onUpgrade.
        super(context, "dradatroPushUp", null, 3);
        this.context = context;
        this.user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
    }

    public static PushUpDatabaseHelper getInstance( Context context )
    {
        if (instance == null)
        {
            // Only the first caller's context is used, reduced to the application context so the
            // long-lived singleton holds no Activity.
            context = context.getApplicationContext();
            instance = new PushUpDatabaseHelper(context);
        }

        return instance;
    }

    /**
     * The activity shows the progress dialog of a database upgrade, and the callback is handed to
     * the upgrade task. Both take effect only when set before the database is first opened.
     */
    public final synchronized void setUpgradeHost( Activity activity, Callback callback )
    {
        this.activity = activity;
        this.upgradeTask = callback;
    }

    /**
     * Accepts null so every finally block can call it whether or not the query produced a cursor.
     */
    private static void closeCursor( Cursor cursor )
    {
        if (cursor != null)
        {
            cursor.deactivate();
            cursor.close();
        }
    }

    /**
     * Delegates to the static query so that migrateLegacyData can run the same lookup on the
     * database handle it is migrating.
     */
    public final synchronized int getActivePlanId()
    {
        return queryActivePlanId(getWritableDatabase());
    }

    /**
     * Returns plan_id of the first row with active = 1, or -1 when no plan is active, the cursor
     * is null or the query throws. There is no ORDER BY, so when several plans carry the flag the
     * one returned is whichever SQLite yields first.
     */
    private static int queryActivePlanId( SQLiteDatabase database )
    {
        Cursor cursor = null;
        database.beginTransaction();
        int planId = -1;

        try
        {
            cursor = database.query("training_plans", new String[] { "plan_id" }, "active = ?", new String[] { "1" }, null, null, null);

            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {

                    cursor.moveToFirst();
                    planId = cursor.getInt(0);
                }

                // Marked successful only when a cursor came back; ending a nested transaction
                // unmarked also makes the enclosing transaction roll back when it ends.
                database.setTransactionSuccessful();
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }
        return planId;
    }

    /**
     * Delegates to the static query, which migrateLegacyData also calls with its own database
     * handle.
     */
    public final synchronized int getActiveStageId()
    {
        return queryActiveStageId(getWritableDatabase());
    }

    /**
     * Same pattern as queryActivePlanId for training_stages: the first active stage id, or -1 when
     * none is active or the query fails.
     */
    private static int queryActiveStageId( SQLiteDatabase database )
    {
        Cursor cursor = null;
        database.beginTransaction();
        int stageId = -1;

        try
        {
            cursor = database.query("training_stages", new String[] { "stage_id" }, "active = ?", new String[] { "1" }, null, null, null);

            if (cursor != null)
            {
                if (cursor.getCount() > 0)

                {

                    cursor.moveToFirst();
                    stageId = cursor.getInt(0);
                }

                database.setTransactionSuccessful();
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }
        return stageId;
    }

    /**
     * Finds the id of the active day row, then loads the full day with its prescribed sets through
     * getStageDayById, which opens a nested transaction on the same connection. Returns null when
     * no day is flagged active or an exception is caught.
     */
    public final synchronized StageDay getActiveStageDay()
    {
        Cursor cursor = null;
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        StageDay day = null;
        try
        {
            cursor = database.query("training_stage_days", new String[] { "day_id" }, "active = ?", new String[] { "1" }, null, null, null);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {

                    cursor.moveToFirst();
                    int activeDayId = cursor.getInt(0);
                    day = getStageDayById(activeDayId);
                }
                else
                {
                    day = null;
                }
                database.setTransactionSuccessful();
            }
            else
            {
                day = null;
            }

        }
        catch (Exception e)
        {

            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }
        return day;
    }

    /**
     * Public entry point; the static variant takes the database so migration code can run it
     * inside its own transaction.
     */
    public final synchronized void activateStageDay( long planId, int stageId, int day )
    {
        activateStageDayInDb(planId, stageId, day, getWritableDatabase());
    }

    /**
     * Moves the active marker only when stage stageId has a row for day number day: it then clears
     * active on every plan, stage and stage day and sets it on plan planId, stage stageId and that
     * day row. Example: (1, 2, 5) with stage 2 having a day 5 leaves plan 1, stage 2 and that day
     * as the flagged rows. planId is not checked, so an id with no row leaves no plan flagged.
     */
    private static void activateStageDayInDb( long planId, int stageId, int day, SQLiteDatabase database )
    {
        database.beginTransaction();
        try
        {
            // The existence check comes first so that asking for a day the stage does not have
            // changes no flags at all instead of clearing them.
            Cursor cursor = database.query("training_stage_days", new String[] { "COUNT(*)" }, "stage_id_fk = ? AND stage_day = ?",
                    new String[] { String.valueOf(stageId), String.valueOf(day) }, null, null, null, null);
            int cnt   = 0;
            if (cursor != null && cursor.moveToFirst())
            {
                cnt = cursor.getInt(0);
            }
            closeCursor(cursor);
            if (cnt > 0)
            {
                // Clearing all three tables before setting the chosen rows keeps a single plan and
                // stage flagged, whatever was active before.
                ContentValues v1 = new ContentValues();
                v1.put("active", 0);
                database.update("training_plans", v1, null, null);

                ContentValues v2 = new ContentValues();
                v2.put("active", 0);
                database.update("training_stages", v2, null, null);

                ContentValues v3 = new ContentValues();
                v3.put("active", 0);
                database.update("training_stage_days", v3, null, null);

                ContentValues v4 = new ContentValues();
                v4.put("active", 1);
                database.update("training_plans", v4, "plan_id = ?", new String[] { String.valueOf(planId) });

                ContentValues v5 = new ContentValues();
                v5.put("active", 1);
                database.update("training_stages", v5, "stage_id = ?", new String[] { String.valueOf(stageId) });

                ContentValues v6 = new ContentValues();
                v6.put("active", 1);
                database.update("training_stage_days", v6, "stage_id_fk = ? AND stage_day = ?", new String[] { String.valueOf(stageId), String.valueOf(day) });
            }
            // Committed also when cnt is 0; in that case nothing was updated.
            database.setTransactionSuccessful();

        }
        catch (Exception e)
        {
            // Logged at debug level; the transaction then ends unmarked, undoing any of the six
            // updates already applied.
            Log.d(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
        }
    }

    /**
     * Returns the stages column stored on the plan row, not a count of training_stages rows; 0 for
     * an unknown plan, a null cursor or a failure.
     */
    public final synchronized int getStagesCount( int pid )
    {
        Cursor cursor = null;
        int stagesCount = 0;
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();

        try
        {
            cursor = database.query("training_plans", new String[] { "stages" }, "plan_id = ?", new String[] { String.valueOf(pid) }, null,
                    null,
                    null);

            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {

                    cursor.moveToFirst();
                    stagesCount = cursor.getInt(0);
                }
                else
                {
                    stagesCount = 0;
                }
                database.setTransactionSuccessful();
            }
            else
            {
                stagesCount = 0;
            }

        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }
        return stagesCount;
    }

    /**
     * Builds one Stage per training_stages row of plan pid, in the order SQLite returns them since
     * there is no ORDER BY. The list is empty when nothing matches; if reading fails midway, the
     * stages read so far are returned.
     */
    public final synchronized List<Stage> getStages( int pid )
    {
        Cursor cursor = null;
        SQLiteDatabase database = getWritableDatabase();
        List<Stage> stages = new ArrayList<Stage>();
        database.beginTransaction();
        try
        {
            cursor = database.query("training_stages", new String[] { "stage_id", "plan_id_fk", "stage_nr",
                    "stage_name", "days", "active" }, "plan_id_fk = ?", new String[] { String
                    .valueOf(pid) }, null, null, null);


            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        int stageId = cursor.getInt(0);
                        int planId = cursor.getInt(1);
                        int stageNr = cursor.getInt(2);
                        String stageName = cursor.getString(3);
                        int stageDaysCount = cursor.getInt(4);
                        boolean active = cursor.getInt(5) == 1;
                        Stage stage = new Stage(stageId, planId, stageNr, stageName, stageDaysCount, active);
                        stages.add(stage);
                        cursor.moveToNext();
                    }
                }
                database.setTransactionSuccessful();
            }

        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {

            database.endTransaction();
            closeCursor(cursor);
        }
        return stages;
    }

    /**
     * Returns null for an unknown id, a null cursor or a caught exception; the finally block still
     * ends the transaction and closes the cursor after the return value has been chosen.
     */
    public final synchronized Stage getStage( int stageId )
    {
        Cursor cursor = null;
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try
        {
            cursor = database.query("training_stages", new String[] { "plan_id_fk", "stage_nr", "stage_name",
                    "days", "active" }, "stage_id = ?", new String[] { String.valueOf(stageId) }, null, null, null);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {


                    cursor.moveToFirst();
                    int p_id = cursor.getInt(0);
                    int nr = cursor.getInt(1);
                    String name = cursor.getString(2);
                    int stageDayCount = cursor.getInt(3);
                    boolean active = cursor.getInt(4) == 1;
                    Stage st = new Stage(stageId, p_id, nr, name, stageDayCount, active);
                    database.setTransactionSuccessful();
                    return st;
                }
                else
                {
                    database.setTransactionSuccessful();
                    return null;
                }
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);

            return null;
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }
    }

    /**
     * Builds the Plan from its key, stored stage count and active flag; null when no plan has that
     * id or the query fails.
     */
    public final synchronized Plan getPlan( int pid )
    {
        Cursor cursor = null;
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try
        {
            cursor = database.query("training_plans", new String[] { "key", "stages", "active" },
                    "plan_id = ?", new String[] { String.valueOf(pid) }, null, null, null);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    String key = cursor.getString(0);
                    int stages = cursor.getInt(1);
                    boolean active = cursor.getInt(2) == 1;
                    Plan plan = new Plan(pid, key, stages, active);

                    database.setTransactionSuccessful();
                    return plan;
                }
                else
                {
                    database.setTransactionSuccessful();
                    return null;
                }
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
            return null;
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }
    }

    /**
     * Reads the stored days column of the stage; 0 for an unknown stage or on failure. getStageDay
     * clamps with it, getRemainingDays uses it as an exclusive upper bound and getStageProgress
     * sizes its array with it.
     */
    public final synchronized int getStageDaysCount( int stageId )
    {

        Cursor cursor = null;
        int daysCount = 0;
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try
        {
            cursor = database.query("training_stages", new String[] { "days" }, "stage_id= ?", new String[] { String.valueOf
                    (stageId) }, null, null, null);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {

                    cursor.moveToFirst();
                    daysCount = cursor.getInt(0);
                }
                else
                {
                    daysCount = 0;
                }
                database.setTransactionSuccessful();
            }
            else
            {
                daysCount = 0;
            }

        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);

        }
        return daysCount;
    }

    /**
     * Turns every TRAINING session into a RECORD session with no day link, so queries that join
     * sessions to day rows or filter on TRAINING stop counting them, and then makes day 1 of stage
     * 1 active under the current active plan.
     */
    public final synchronized void resetTrainingSessions()
    {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try
        {
            ContentValues v1 = new ContentValues();
            v1.put("type", WorkoutType.RECORD.toString());
            v1.put("day_id_fk", (String) null);
            database.update("sessions", v1, "type = ?", new String[] { WorkoutType.TRAINING.toString() });
            // Both nested calls open transactions inside this one; if either ends without success,
            // the retyping above is undone too. With no active plan the id is -1, so every plan
            // flag is cleared and none is set.
            activateStageDay(getActivePlanId(), 1, 1);
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
        }
    }

    /**
     * pid is matched against training_stages.stage_id. day is clamped to the stage's stored day
     * count first: day 12 of a 10-day stage loads day 10. Returns null when no day row matches or
     * the query fails; otherwise the StageDay carries its prescribed sets ordered by set_nr.
     */
    public final synchronized StageDay getStageDay( int pid, int day )
    {
        Cursor cursor = null;
        StageDay stageDay = null;
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        // Called after beginTransaction, so this lookup runs as a nested transaction on the same
        // connection; the method lock is reentrant for the calling thread.
        int daysCount = getStageDaysCount(pid);

        if (day > daysCount)

        {
            day = daysCount;
        }

        try
        {
            cursor = database.query("training_stages AS s, training_stage_days AS d", new String[] { "day_id",
                    "nexttraining" }, "s.stage_id = d.stage_id_fk AND s.stage_id = ? AND d.stage_day = ?", new String[] { String.valueOf(pid), String.valueOf(day) }, null, null, null);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {


                    cursor.moveToFirst();
                    int id = cursor.getInt(0);
                    int nextDay = cursor.getInt(1);
                    // The StageDay receives the stage id and the possibly clamped day number, with
                    // nexttraining as its last argument.
                    stageDay = new StageDay(id, pid, day, nextDay);
                    List<TrainingSet> sets = loadStageSets(database, id);
                    stageDay.setSets(sets);
                }
                database.setTransactionSuccessful();
            }

        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);

        }
        return stageDay;
    }

    /**
     * Sums nexttraining over the stage's days numbered strictly above day and strictly below the
     * stage's day count. Example: in a 10-day stage with day 3, days 4 through 9 are summed. As an
     * aggregate without GROUP BY the query yields a single row.
     */
    public final synchronized int getRemainingDays( int stageId, int day )
    {
        Cursor cursor = null;
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        int daysCount = getStageDaysCount(stageId);
        try
        {
            cursor = database.query("training_stages AS s, training_stage_days AS d", new String[] { "stage_day", "day_id", "SUM (nexttraining) remaining" },
                    "s.stage_id = d.stage_id_fk AND s.stage_id = ? AND d.stage_day > ? AND d.stage_day < ?", new String[] { String.valueOf(stageId), String.valueOf(day),
                    String.valueOf(daysCount) }, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {


                database.setTransactionSuccessful();
                // The column is found by the alias remaining given in the projection.
                return cursor.getInt(cursor.getColumnIndex("remaining"));
            }
            else
            {
                database.setTransactionSuccessful();
                return 0;
            }
        }
        catch (Exception e)
        {

            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);

        }
        return 0;
    }

    /**
     * Sums set_value of the SET-type prescribed sets on the stage's days numbered up to and
     * including day, joining each day row with its training_sets rows. Example: day 1 prescribing
     * 10 and 12 and day 2 prescribing 15 give 37 for day 2; with getSetSumAfter for the same day
     * the two cover every day of the stage.
     */
    public final synchronized int getSetSumUpTo( int stageId, int day )
    {
        Cursor cursor = null;
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try
        {
            cursor = database.query("training_stage_days JOIN training_sets ON day_id = day_id_fk", new String[] { "stage_day", "stage_id_fk", "set_type", "SUM (set_value) stage_sum" },
                    "stage_id_fk = ? AND set_type = ? AND stage_day <= ?", new String[] { String.valueOf(stageId), ExerciseMode.SET.toString(), String.valueOf(day) }, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {


                database.setTransactionSuccessful();
                return cursor.getInt(cursor.getColumnIndex("stage_sum"));
            }
            else
            {
                database.setTransactionSuccessful();
                return 0;
            }

        }
        catch (Exception e)
        {

            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);

        }
        return 0;
    }

    /**
     * Same join and SET filter as getSetSumUpTo, restricted to days numbered above day; in the
     * example given there, day 1 yields 15.
     */
    public final synchronized int getSetSumAfter( int stageId, int day )
    {
        Cursor cursor = null;
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try
        {
            cursor = database.query("training_stage_days JOIN training_sets ON day_id = day_id_fk", new String[] { "stage_day", "stage_id_fk", "set_type", "SUM (set_value) stage_sum" },
                    "stage_id_fk = ? AND set_type = ? AND stage_day > ?",
                    new String[] { String.valueOf(stageId), ExerciseMode.SET.toString(), String.valueOf(day) }, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {


                database.setTransactionSuccessful();
                return cursor.getInt(cursor.getColumnIndex("stage_sum"));
            }
            else
            {
                database.setTransactionSuccessful();
                return 0;
            }

        }
        catch (Exception e)
        {

            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);

        }
        return 0;
    }

    /**
     * Public entry to loadStageDay on the writable database.
     */
    public final synchronized StageDay getStageDayById( int id )
    {
        return loadStageDay(id, getWritableDatabase());
    }

    /**
     * Builds a StageDay even for an id with no row: stage, day number and nexttraining then stay 0
     * and the set list is empty. Null comes back only for a null cursor or a caught exception. In
     * migrateLegacyData a day id of 0 therefore yields a day numbered 0, which leads to day 1
     * being activated.
     */
    private StageDay loadStageDay( int id, SQLiteDatabase database )
    {
        Cursor cursor = null;
        StageDay stageDay = null;
        database.beginTransaction();
        try
        {
            cursor = database.query("training_stage_days", new String[] { "stage_id_fk", "stage_day", "nexttraining" },
                    "day_id = ?", new String[] { String.valueOf(id) }, null, null, null
            );
            if (cursor != null)
            {

                int pid = 0;
                int day = 0;
                int dayPushupCount = 0;
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    pid = cursor.getInt(0);
                    day = cursor.getInt(1);
                    dayPushupCount = cursor.getInt(2);
                }
                cursor.close();
                stageDay = new StageDay(id, pid, day, dayPushupCount);
                List<TrainingSet> sets = loadStageSets(database, id);
                stageDay.setSets(sets);

                database.setTransactionSuccessful();
            }

        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);

        }
        return stageDay;
    }

    /**
     * Prescribed sets of one day ordered by set_nr, each built from its set_type letter via
     * ExerciseMode.fromString and its value. It opens no transaction and has no catch, so it runs
     * inside the caller's transaction and any exception goes to the caller's catch block.
     */
    private synchronized List<TrainingSet> loadStageSets( SQLiteDatabase database, int id )
    {
        List<TrainingSet> sets = new ArrayList<TrainingSet>();
        Cursor cursor = null;
        try
        {
            cursor = database.query("training_stage_days AS d, training_sets AS t", new String[] { "t.set_type", "t.set_value" },
                    "d.day_id = t.day_id_fk AND d.day_id = ?", new String[] { String.valueOf(id) }, null, null, "t.set_nr ASC");
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        TrainingSet set = new TrainingSet(ExerciseMode.fromString(cursor.getString(0)), cursor.getInt(1));
                        sets.add(set);
                        cursor.moveToNext();
                    }
                }

            }
        }
        finally
        {
            closeCursor(cursor);
        }
        return sets;
    }

    /**
     * For each day row of stage pid, calls getStageDay, which repeats the day-count lookup and the
     * set query for that day. Days are in the order SQLite returns them, with no ORDER BY, and a
     * day getStageDay cannot load is added as null.
     */
    public final synchronized List<StageDay> getStageDays( int pid )
    {
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = null;
        List<StageDay> stageDays = new ArrayList<StageDay>();
        database.beginTransaction();
        try
        {
            cursor = database.query("training_stage_days", new String[] { "stage_day" }, "stage_id_fk = ?", new String[] { String.valueOf(pid)
            }, null, null, null);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        StageDay stageDay = getStageDay(pid, cursor.getInt(0));
                        stageDays.add(stageDay);
                        cursor.moveToNext();
                    }
                }
                database.setTransactionSuccessful();
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);

        }
        return stageDays;
    }

    /**
     * Distinct day_id_fk values from the user's finished, non-aborted sessions of either type;
     * DISTINCT applies to that single column, so each day id appears once.
     */
    public final synchronized List<Integer> getSessionDayIds()
    {
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = null;
        List<Integer> stageDayIds = new ArrayList<Integer>();
        database.beginTransaction();
        try
        {
            cursor = database.query(true, "sessions", new String[] { "day_id_fk" }, "aborted = ? AND userId = ? AND endTime > 0",
                    new String[] { String.valueOf(0), String.valueOf(user.id.get()) }, null, null, null, null);
            if (cursor != null)
            {
                // moveToNext from the position before the first row also visits the first row, so
                // no moveToFirst is needed.
                while (cursor.moveToNext())
                {
                    stageDayIds.add(cursor.getInt(0));
                }
                cursor.close();
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);

        }
        return stageDayIds;
    }

    /**
     * Finds the latest UTC calendar date on which the user finished a non-aborted TRAINING session
     * for day dayId. MAX over 'yyyy-MM-dd' strings picks the latest date because that format sorts
     * like the dates themselves. With no matching session the aggregate still returns one row,
     * holding NULL, and any failure to parse it leaves cal null through the inner catch.
     */
    public final synchronized Calendar getLastTrainingDate( int dayId )
    {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        Cursor cursor = null;
        Calendar cal = null;
        try
        {
            cursor = database.query("sessions", new String[] { "MAX(DATE(DATETIME(endTime, 'unixepoch')))" },
                    "type = ? AND aborted = ? AND userId = ? AND endTime > 0 AND day_id_fk = ?",
                    new String[] { WorkoutType.TRAINING.toString(), String.valueOf(0), String.valueOf(user.id.get()), String.valueOf(dayId) },
                    null, null, null
            );

            if (cursor != null)
            {
                if (cursor.getCount() > 0)

                {
                    cursor.moveToFirst();
                    try
                    {
                        // The pattern matches the output of SQLite's DATE(); the parsed value is
                        // midnight of that date in the default time zone.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = format.parse(cursor.getString(0));
                        cal = Calendar.getInstance();
                        cal.setTime(date);
                    }
                    catch (Exception ex)
                    {
                        cal = null;
                    }
                }
                else
                {
                    cal = null;
                }
                database.setTransactionSuccessful();
            }

        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);

        }
        return cal;

    }

    /**
     * Takes the newest non-aborted TRAINING session for dayId by endTime, limited to one row, and
     * returns its UTC date as local midnight. Unlike getLastTrainingDate this query has no userId
     * condition, so sessions of every user id are considered.
     */
    public final synchronized Calendar getLatestTrainingDate( int dayId )
    {
        Cursor cursor = null;
        Calendar cal = null;
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try
        {
            cursor = database.query("sessions", new String[] { "DATE(DATETIME(endTime, 'unixepoch'))" },
                    "type = ? AND aborted = ? AND day_id_fk = ? AND endTime > 0",
                    new String[] { WorkoutType.TRAINING.toString(), String.valueOf(0), String.valueOf(dayId) }, null, null, "endTime DESC", "1"
            );

            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    try
                    {

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = format.parse(cursor.getString(0));
                        cal = Calendar.getInstance();
                        cal.setTime(date);


                    }
                    catch (Exception ex)
                    {
                        cal = null;
                    }
                }
                else
                {
                    cal = null;
                }
                database.setTransactionSuccessful();
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);

        }


        return cal;
    }

    /**
     * Returns an empty Session2 when no finished session has that id and null only when an
     * exception is caught; startTime and endTime are converted from the stored seconds to
     * milliseconds.
     */
    public final synchronized Session2 getSession( long internalSessionId )
    {
        Cursor cursor = null;
        SQLiteDatabase database = getWritableDatabase();
        Session2 session = new Session2();
        database.beginTransaction();

        try
        {
            cursor = database.query("sessions", new String[] { "session_id", "day_id_fk", "pushupsSum", "pushupsRecord",
                    "pauseInMillis", "type", "aborted", "calories", "startTime", "endTime",
                    "serverSessionId", "userId", "sportType", "isOnline", "isSharedOnFb",
                    "isSharedOnTwitter", "isSharedOnGPlus" }, "session_id = ? AND endTime > 0", new
                    String[] { String.valueOf(internalSessionId) }, null, null, null, "1"

            );
            if (cursor != null)
            {
                if (cursor.getCount() > 0)

                {

                    cursor.moveToFirst();
                    session.setInternalSessionId(cursor.getInt(0));
                    session.setStageDayId(cursor.getInt(1));
                    session.setPushupsSum(cursor.getInt(2));
                    session.setPushupsRecord(cursor.getInt(3));
                    session.setType(WorkoutType.fromString(cursor.getString(5)));
                    session.setAborted(cursor.getInt(6) == 1);
                    session.setCalories(cursor.getInt(7));
                    session.setStartTime(cursor.getLong(8) * 1000);
                    session.setEndTime(cursor.getLong(9) * 1000);
                    session.setServerSessionId(cursor.getInt(10));
                    session.setUserId(cursor.getLong(11));
                    session.setSportType(cursor.getInt(12));
                    session.setOnline(cursor.getInt(13) == 1);
                    session.setSharedOnFb(cursor.getInt(14) == 1);
                    session.setSharedOnTwitter(cursor.getInt(15) == 1);
                    // The isSharedOnGPlus column is read into the synced flag; insertSession
                    // writes isSynced back into the same column.
                    session.setSynced(cursor.getInt(16) == 1);


                }
            }
            database.setTransactionSuccessful();

        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
            return null;
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);

        }
        return session;

    }

    /**
     * Sets of one session ordered by endtime. Start and end times are converted to milliseconds,
     * while duration is passed on in the seconds it is stored in: a set stored with starttime 100,
     * endtime 145 and duration 45 gives 100000 ms, 145000 ms and 45.
     */
    public final synchronized List<SessionSet> getSessionSets( long internalSessionId )
    {
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = null;
        List<SessionSet> sets = new ArrayList<SessionSet>();
        database.beginTransaction();

        try
        {
            cursor = database.query("session_sets", new String[] { "session_set_id", "set_nr", "set_type",
                    "set_value", "starttime", "endtime", "duration" },
                    "session_id_fk = ?", new String[] { String.valueOf(internalSessionId) }, null, null, "endtime ASC");
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        int setId = cursor.getInt(0);
                        int setNr = cursor.getInt(1);
                        ExerciseMode setType = ExerciseMode.fromString(cursor.getString(2));
                        int setValue = cursor.getInt(3);
                        long startTime = cursor.getLong(4) * 1000;
                        long endTime = cursor.getLong(5) * 1000;
                        // Read by name, so on a session_sets table without the duration column
                        // this throws; the catch logs it and the sets read so far are returned.
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));

                        SessionSet set = new SessionSet(setId, internalSessionId, setNr, setType, setValue, startTime, endTime, duration);
                        sets.add(set);
                        cursor.moveToNext();
                    }
                }
            }
            database.setTransactionSuccessful();

        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);

        }
        return sets;
    }

    /**
     * Lets SQLite assign session_id and returns the new row id, or -1 for a null session or a
     * failed insert.
     */
    public final synchronized long addSession( Session2 session )
    {
        Log.i(logTag, "addSession, putId: false");
        return insertSession(session, false, getWritableDatabase());
    }

    /**
     * putId keeps the session's own internal id as session_id; migrateLegacyData passes true so
     * the session_sets rows built from the old ids point at the right sessions. Times are divided
     * by 1000 into seconds and pauseInMillis is written as 0. A failed insert returns -1 from
     * SQLiteDatabase.insert, which is passed through.
     */
    private static long insertSession( Session2 session, boolean putId, SQLiteDatabase database )
    {
        long insertId = -1;
        // A null session returns -1 before any transaction is opened.
        if (session == null)
        {
            return insertId;
        }
        database.beginTransaction();
        try
        {
            ContentValues v1 = new ContentValues();
            if (putId)

            {
                v1.put("session_id", session.getInternalSessionId());
            }

            v1.put("day_id_fk", session.getStageDayId());
            v1.put("pushupsSum", session.getPushupsSum());
            v1.put("pushupsRecord", session.getPushupsRecord());
            v1.put("pauseInMillis", 0);
            v1.put("type", session.getType().toString());
            v1.put("aborted", session.isAborted() ? 1 : 0);
            v1.put("calories", session.getCalories());
            // Integer division truncates: 1700 ms is stored as 1 second.
            v1.put("startTime", session.getStartTime() / 1000);
            v1.put("endTime", session.getEndTime() / 1000);
            v1.put("serverSessionId", session.getServerSessionId());
            v1.put("userId", session.getUserId());
            v1.put("sportType", session.getSportType());
            v1.put("isOnline", session.isOnline() ? 1 : 0);
            v1.put("isSharedOnFb", session.isSharedOnFb() ? 1 : 0);
            v1.put("isSharedOnTwitter", session.isSharedOnTwitter() ? 1 : 0);
            v1.put("isSharedOnGPlus", session.isSynced() ? 1 : 0);
            insertId = database.insert("sessions", null, v1);

            database.setTransactionSuccessful();
            return insertId;
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
            return -1;
        }
        finally
        {
            database.endTransaction();
        }
    }

    /**
     * Times are passed in milliseconds; starttime, endtime and duration are stored as seconds.
     */
    public final synchronized long addSessionSet( long sessionId, int setNr, ExerciseMode type, int value, long startTime, long endTime )
    {
        return insertSessionSet(sessionId, setNr, type, value, startTime, endTime, getWritableDatabase());
    }

    /**
     * Returns -1 without writing when value, startTime or sessionId is 0, so empty sets, sets
     * without a start and sets without a session are not stored by this method. Durations are
     * truncated: start 10500 ms and end 55900 ms store starttime 10, endtime 55 and duration 45.
     */
    private static long insertSessionSet( long sessionId, int setNr, ExerciseMode type, int value, long startTime, long endTime, SQLiteDatabase database )
    {
        long insertId = -1;
        if (value == 0)
        {
            return -1;
        }
        if (startTime == 0)
        {
            return -1;
        }
        if (sessionId == 0)
        {
            return -1;
        }
        database.beginTransaction();

        try
        {
            ContentValues v1 = new ContentValues();
            // The session id is narrowed to int before storing.
            v1.put("session_id_fk", (int) sessionId);
            v1.put("set_nr", setNr);
            v1.put("set_type", type.toString());
            v1.put("set_value", value);
            v1.put("starttime", startTime / 1000);
            v1.put("endtime", endTime / 1000);
            v1.put("duration", (endTime - startTime) / 1000);
            insertId = database.insert("session_sets", null, v1);
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
        }
        return insertId;
    }

    /**
     * Overwrites the result columns of a session once the workout ends; endTime goes from
     * milliseconds to seconds and pauseInMillis is reset to 0. Setting endTime above 0 is what
     * makes the session visible to the queries that require endTime > 0.
     */
    public final synchronized void updateSessionResults( long sessionId, int pushupsSum, int pushupsRecord, int calories, long endTime, boolean aborted )
    {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try
        {
            ContentValues v1 = new ContentValues();
            v1.put("pushupsSum", pushupsSum);
            v1.put("pushupsRecord", pushupsRecord);
            v1.put("aborted", aborted ? 1 : 0);
            v1.put("pauseInMillis", 0);
            v1.put("calories", calories);
            v1.put("endTime", endTime / 1000);

            database.update("sessions", v1, "session_id = ?", new String[] { String.valueOf(sessionId) });
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
        }
    }

    /**
     * Stores the server's session id and sets isOnline, which drops the session from
     * getOfflineSessionIds and adds it to the mappings syncSessions uses to skip server sessions
     * already stored. The Boolean true is bound as 1.
     */
    public final synchronized void markSessionOnline( long internalSessionId, int serverSessionId )
    {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try
        {
            ContentValues v1 = new ContentValues();

            v1.put("serverSessionId", serverSessionId);
            v1.put("isOnline", true);
            database.update("sessions", v1, "session_id = ?", new String[] { String.valueOf(internalSessionId) });
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
        }
    }

    /**
     * Highest pushupsRecord over the user's finished sessions, aborted ones included. The query
     * and the reading sit in separate try blocks; only the second has the finally that ends the
     * transaction and closes the cursor.
     */
    private synchronized int getMaxPushupsRecord()
    {
        SQLiteDatabase database = getWritableDatabase();
        String[] projection = new String[] { "MAX(pushupsRecord)" };
        String[] selectionArgs = new String[] { String.valueOf(user.id.get()) };
        database.beginTransaction();
        int maxPushups = 0;
        Cursor cursor = null;
        try
        {
            cursor = database.query("sessions", projection, "userId = ? AND endTime > 0", selectionArgs, null,
                    null,
                    null);
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }

        try
        {
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    maxPushups = cursor.getInt(0);
                }
                else
                {
                    maxPushups = 0;
                }
                database.setTransactionSuccessful();
                return maxPushups;
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }
        return maxPushups;
    }

    /**
     * The higher of the local record and the repetition count the content provider reports for the
     * configured app branch. This method is not synchronized itself, but getMaxPushupsRecord is.
     */
    public final int getBestPushups( Context context )
    {
        String appBranch = ((FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration()).getAppBranch();
        return Math.max(getMaxPushupsRecord(), FitnessDataStore.getInstance(context).getRepetitionCount(appBranch));
    }


    /**
     * Sum of pushupsSum over every finished session of the user, of both types and aborted ones
     * included.
     */
    public final synchronized int getTotalPushups()
    {
        SQLiteDatabase database = getWritableDatabase();
        String[] projection = new String[] { "SUM(pushupsSum)" };
        String[] selectionArgs = new String[] { String.valueOf(user.id.get()) };
        database.beginTransaction();
        int pushupsCount = 0;
        Cursor cursor = null;
        try
        {
            cursor = database.query("sessions", projection, "userId = ? AND endTime > 0", selectionArgs, null,
                    null,
                    null);

            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    pushupsCount = cursor.getInt(0);
                }
                else
                {
                    pushupsCount = 0;
                }
                database.setTransactionSuccessful();
                return pushupsCount;
            }

        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }

        return 0;
    }


    /**
     * Joins sessions to the day rows of the stage through day_id_fk, so only sessions linked to
     * one of its days count, and aborted sessions are excluded. Sessions retyped by
     * resetTrainingSessions have no day link and no longer count.
     */
    public final synchronized int getStagePushups( int stageId )
    {
        SQLiteDatabase database = getWritableDatabase();
        String[] projection = new String[] { "SUM(pushupsSum)" };
        String[] selectionArgs = new String[] { String.valueOf(stageId), String.valueOf(0), String
                .valueOf(user.id.get()) };
        int pushupsCount = 0;
        database.beginTransaction();
        Cursor cursor = null;
        try
        {
            cursor = database.query("sessions AS s, training_stage_days AS d", projection,
                    "d.stage_id_fk = ? AND d.day_id = s.day_id_fk AND s.aborted = ? AND s.userId = ? AND s.endTime > 0",
                    selectionArgs, null, null,
                    null);


            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    pushupsCount = cursor.getInt(0);
                }
                else
                {
                    pushupsCount = 0;
                }
                database.setTransactionSuccessful();
                return pushupsCount;
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }

        return 0;
    }


    /**
     * Counts the user's finished sessions with a non-zero pushupsSum. LIKE compares the text form
     * of the number with '0', so 0 is excluded while 10 or 20 are counted.
     */
    public final synchronized int getPushupSessionCount()
    {
        SQLiteDatabase database = getWritableDatabase();
        String[] projection = new String[] { "COUNT(pushupsSum)" };
        String[] selectionArgs = new String[] { String.valueOf(user.id.get()) };
        database.beginTransaction();
        int sessionCount = 0;
        Cursor cursor = null;
        try
        {
            cursor = database.query("sessions", projection, "pushupsSum NOT LIKE 0 AND userId = ? AND endTime > 0", selectionArgs, null, null, null);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    sessionCount = cursor.getInt(0);
                }
                else
                {
                    sessionCount = 0;
                }
                database.setTransactionSuccessful();
                return sessionCount;
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }

        return 0;
    }


    /**
     * Counts distinct UTC dates on which the user finished a non-aborted session linked to one of
     * the stage's days; two sessions ending on the same UTC day count once.
     */
    public final synchronized int getStageTrainingDaysCount( int stageId )
    {
        SQLiteDatabase database = getWritableDatabase();
        String[] projection = new String[] { "COUNT(DISTINCT DATE(DATETIME(s.endTime, 'unixepoch')))" };
        String[] selectionArgs = new String[] { String.valueOf(stageId), String.valueOf(0), String
                .valueOf
                        (user.id.get()) };
        int trainingDaysCount = 0;
        database.beginTransaction();
        Cursor cursor = null;
        try
        {
            cursor = database.query("sessions AS s, training_stage_days AS d", projection,
                    "d.stage_id_fk = ? AND d.day_id = s.day_id_fk AND s.aborted = ? AND s.userId = ? AND s.endTime > 0", selectionArgs, null, null,
                    null);

            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    trainingDaysCount = cursor.getInt(0);
                }
                else
                {
                    trainingDaysCount = 0;
                }
                database.setTransactionSuccessful();
                return trainingDaysCount;
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }
        return 0;
    }


    /**
     * Counts the user's finished, non-aborted sessions on the days of the stage.
     */
    public final synchronized int getTrainingCount( int stageId )
    {
        // Counts joined rows, and each session joins at most the single day row its day_id_fk
        // names, so the count equals the number of matching sessions.
        SQLiteDatabase database = getWritableDatabase();
        String[] selectionArgs = new String[] { String.valueOf(stageId), String.valueOf(0), String.valueOf(user.id.get()) };
        int trainingCount = 0;
        database.beginTransaction();
        Cursor cursor = null;
        try
        {
            cursor = database.query("sessions AS s, training_stage_days AS d", new String[] { "COUNT(*)" },
                    "d.stage_id_fk = ? AND d.day_id = s.day_id_fk AND s.aborted = ? AND s.userId = ? AND s.endTime > 0", selectionArgs, null, null,
                    null);
            if (cursor != null && cursor.moveToFirst())
            {
                trainingCount = cursor.getInt(0);
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }
        return trainingCount;
    }


    /**
     * Loads the day of the user's most recent non-aborted session that is linked to a day, with
     * its prescribed sets. It opens no transaction. The row limit travels in the order-by string,
     * and there is no endTime filter, so an unfinished session with endTime 0 sorts behind
     * finished ones.
     */
    public final synchronized StageDay getLastTrainedDay()
    {
        StageDay stageDay = null;
        Cursor cursor = null;
        SQLiteDatabase database = getWritableDatabase();
        try
        {
            // The user id is concatenated into the selection as a number; only the aborted value
            // is a bound argument.
            cursor = database.query("training_stage_days AS d,sessions AS s", new String[] { "stage_id_fk", "stage_day", "nexttraining", "day_id" },
                    "s.userId=" + String.valueOf(user.id.get()) + " AND s.aborted=? AND d.day_id = s.day_id_fk", new String[] { "0" }, null, null, "endTime DESC LIMIT 1");

            if (cursor != null)
            {

                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    int pId = cursor.getInt(0);
                    int day = cursor.getInt(1);
                    int dayPushupCount = cursor.getInt(2);
                    int dayId = cursor.getInt(3);
                    stageDay = new StageDay(dayId, pId, day, dayPushupCount);
                    List<TrainingSet> sets = loadStageSets(database, dayId);
                    stageDay.setSets(sets);
                }
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            closeCursor(cursor);
        }
        return stageDay;
    }

    // highest pushup sum over the groups formed by the given expression
    private synchronized int queryMaxGroupedSum( final String groupBy )
    {
        int sum = 0;
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = null;
        database.beginTransaction();
        try
        {
            // The inner query sums pushupsSum per group of the user's finished sessions, aborted
            // ones included, and the outer query takes the largest group. Example: sessions of 30
            // and 20 on one UTC day and 40 on another give 50 with daily grouping. groupBy is
            // pasted into the SQL text, so it has to be a valid SQLite expression; both callers
            // pass fixed ones.
            cursor = database.rawQuery("SELECT MAX(pushups) FROM (SELECT SUM(pushupsSum) as pushups FROM sessions WHERE userId = ? AND endTime > 0 GROUP BY " + groupBy + ")",
                    new String[] { String.valueOf(user.id.get()) }
            );
            if (cursor != null && cursor.moveToFirst())
            {
                sum = cursor.getInt(0);
                database.setTransactionSuccessful();
                return sum;
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }
        return sum;
    }


    /**
     * Largest total for one UTC day.
     */
    public final synchronized int getMaxDailyPushups()
    {
        return queryMaxGroupedSum("DATE(DATETIME(endTime, 'unixepoch'))");
    }

    /**
     * Largest total for one UTC calendar month; grouping by year and month keeps the same month of
     * different years apart.
     */
    public final synchronized int getMaxMonthlyPushups()
    {
        return queryMaxGroupedSum("strftime('%Y-%m', DATETIME(endTime, 'unixepoch'))");
    }

    /**
     * Largest single-session pushupsSum among the user's finished, non-aborted TRAINING sessions
     * on days of stage pid; 0 when the query fails or returns no row.
     */
    public final synchronized int getMaxStagePushups( int pid )
    {
        SQLiteDatabase database = getWritableDatabase();
        int maxStagePushups = 0;
        database.beginTransaction();
        Cursor cursor = null;
        try
        {
            cursor = database.query("sessions AS s, training_stage_days AS d", new String[] { "MAX(pushupsSum)" },
                    "s.type = ? AND d.stage_id_fk = ? AND d.day_id = s.day_id_fk AND s.aborted = ? AND s.userId = ? AND s.endTime > 0",
                    new String[] { WorkoutType.TRAINING.toString(), String.valueOf(pid), String.valueOf(0), String.valueOf(user.id.get()) }, null, null, null);

            if (cursor != null && cursor.moveToFirst())
            {
                maxStagePushups = cursor.getInt(0);
                database.setTransactionSuccessful();
                return maxStagePushups;
            }
            database.setTransactionSuccessful();

        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally

        {
            database.endTransaction();
            closeCursor(cursor);

        }

        return 0;
    }

    /**
     * Returns one row with a slot per stage day holding the pushupsSum of the user's non-aborted
     * TRAINING session on that day. Each session's day row is reloaded with loadStageDay to get
     * its day number; a session on day 3 with 40 pushups sets progress[0][2] to 40. When several
     * sessions share a day, the one read last wins, and no ORDER BY fixes which that is.
     */
    public final synchronized float[][] getStageProgress( int pid )
    {
        SQLiteDatabase database = getWritableDatabase();
        String[] projections = new String[] { "pushupsSum", "s.day_id_fk" };
        database.beginTransaction();
        float[][] progress = new float[1][1];
        Cursor cursor = null;
        try
        {
            // A stage with 0 days or an unknown stage yields an empty row, so the bound check
            // below skips every session.
            progress = new float[1][getStageDaysCount(pid)];

            cursor = database.query("sessions AS s, training_stage_days AS d", projections,
                    "s.type = ? AND d.stage_id_fk = ? AND d.day_id = s.day_id_fk AND s.aborted = ? AND s.userId = ? AND s.endTime > 0",
                    new String[] { WorkoutType.TRAINING.toString(), String.valueOf(pid), "0", String.valueOf(user.id.get()) }, null, null, null);


            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        int pushups = cursor.getInt(0);
                        int day = cursor.getInt(1);
                        StageDay stageDay = loadStageDay(day, database);
                        // Only day numbers 1 to the row length are written, which keeps the index
                        // day - 1 inside the array.
                        if (stageDay != null && stageDay.getDayNr() > 0 && stageDay.getDayNr() <= progress[0].length)
                        {
                            progress[0][stageDay.getDayNr() - 1] = pushups;
                        }
                        cursor.moveToNext();
                    }
                }
                database.setTransactionSuccessful();
            }
        }
        catch (Exception e)
        {
            Log.e("dradatroFitnessApps", e.getMessage(), e);
        }

        finally

        {
            database.endTransaction();
            closeCursor(cursor);

        }

        return progress;
    }

    /**
     * Sums the user's finished sessions per UTC month of cal's year. Row 0 of the result receives
     * the TRAINING total and row 1 the RECORD total for each month, at index month - 1; months
     * without sessions stay 0.
     */
    public final synchronized float[][] getYearlyPushups( final Calendar cal )
    {
        SQLiteDatabase database = getWritableDatabase();
        float[][] values = new float[2][12];
        String[] projections = new String[] { "SUM(pushupsSum)", recordPushupsSumSql, trainingPushupsSumSql, "strftime('%m', DATETIME(endTime, 'unixepoch'))" };

        // The year is taken from cal in its own time zone and compared with the UTC year of
        // endTime.
        String[] selectionArgs = new String[] { String.valueOf(cal.get(Calendar.YEAR)), String.valueOf(user.id.get()) };
        database.beginTransaction();
        Cursor cursor = null;
        try
        {
            cursor = database.query("sessions", projections, "strftime('%Y', DATETIME(endTime, 'unixepoch')) = ? AND userId = ? AND endTime > 0",
                    selectionArgs, "strftime('%m', DATETIME(endTime, 'unixepoch'))", null, null
            );


            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        // Column 1 is the RECORD sum and column 2 the TRAINING sum, from the two
                        // conditional SUM projections.
                        int record = cursor.getInt(1);
                        int pushupsSum = cursor.getInt(2);
                        // strftime returns the month as text such as '03', which reads as 3.0 here
                        // and fills index 2.
                        double month = cursor.getDouble(3);
                        if (month > 0 && month <= values[0].length)
                        {
                            values[0][(int) (month - 1)] = pushupsSum;
                            values[1][(int) (month - 1)] = record;
                        }
                        cursor.moveToNext();
                    }
                }
                database.setTransactionSuccessful();
            }
        }
        catch (Exception e)
        {
            Log.e("dradatroFitnessApps", e.getMessage(), e);
        }
        finally

        {
            database.endTransaction();
            closeCursor(cursor);
        }

        return values;
    }

    /**
     * Sums the user's finished sessions per UTC date within calMonth's month and year into two
     * rows as long as that month: row 0 holds TRAINING totals and row 1 RECORD totals, indexed by
     * day of month minus 1.
     */
    public final synchronized float[][] getMonthlyPushups( final Calendar calMonth )
    {
        SQLiteDatabase database = getWritableDatabase();
        String[] projections = new String[] { "SUM(pushupsSum)", recordPushupsSumSql, trainingPushupsSumSql, "endTime" };

        String month;
        int intMonth = (1 + calMonth.get(Calendar.MONTH));
        int year = calMonth.get(Calendar.YEAR);
        // strftime('%m') yields two digits, so single-digit months get a leading zero: month 3
        // becomes '03'.
        if (intMonth < 10)
        {
            month = "0" + intMonth;
        }
        else
            {
            month = String.valueOf(intMonth);
        }
        // getActualMaximum gives 28 to 31 for calMonth's month, which sets the array length and
        // bounds the day index below.
        float[][] dailyPushupAmounts = new float[2][calMonth.getActualMaximum(Calendar.DAY_OF_MONTH)];
        String[] selectionArgs = new String[] { month, String.valueOf(year), String.valueOf(user.id.get()) };
        database.beginTransaction();
        Cursor cursor = null;
        try
        {
            cursor = database.query("sessions", projections,
                    "strftime('%m', DATETIME(endTime, 'unixepoch')) = ? AND strftime('%Y', DATETIME(endTime, 'unixepoch')) = ? AND userId = ? AND endTime > 0",
                    selectionArgs, "DATE(DATETIME(endTime, 'unixepoch'))",
                    null, null
            );


            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {

                        int record = cursor.getInt(1);
                        int pushupsSum = cursor.getInt(2);
                        Calendar  date =  Calendar.getInstance();
                        // endTime here is a bare column in a grouped query, so it comes from one
                        // of the group's sessions; its day of month is then taken in the default
                        // time zone.
                        date.setTime(new Date((long)(cursor.getLong(3))*1000));
                        int day = date.get(Calendar.DAY_OF_MONTH);
                        if (day > 0 && day <= dailyPushupAmounts[0].length)
                        {
                            dailyPushupAmounts[0][day - 1] = pushupsSum;
                            dailyPushupAmounts[1][day - 1] = record;
                        }
                        cursor.moveToNext();
                    }
                }
                database.setTransactionSuccessful();
            }
        }
        catch (Exception e)
        {
            Log.e("dradatroFitnessApps", e.getMessage(), e);
        }

        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }

        return dailyPushupAmounts;
    }

    /**
     * Total pushupsSum of the user's finished sessions whose UTC date matches today's date as the
     * default-time-zone calendar shows it. Month and day are padded to strftime's two-digit form,
     * and the GROUP BY on the date leaves at most one row.
     */
    public final synchronized int getTodayPushups()
    {
        SQLiteDatabase database = getWritableDatabase();
        int pushups = 0;
        Calendar cal = GregorianCalendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        String monthString;

        monthString = month < 10 ? "0" + month : String.valueOf((month));
        // strftime('%d') yields a zero-padded day
        String dayString = day < 10 ? "0" + day : String.valueOf(day);

        String[] projections = new String[] { "SUM(pushupsSum)" };

        String[] selectionArgs = new String[] { dayString, monthString, String.valueOf(year), String.valueOf(user.id.get()) };
        database.beginTransaction();
        Cursor cursor = null;
        try
        {
            cursor = database.query("sessions", projections,
                    "strftime('%d', DATETIME(endTime, 'unixepoch')) = ? AND strftime('%m', DATETIME(endTime, 'unixepoch')) = ? AND strftime('%Y', DATETIME(endTime, 'unixepoch')) = ? AND userId = ? AND endTime > 0",
                    selectionArgs, "DATE(DATETIME(endTime, 'unixepoch'))",
                    null, null
            );


            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();

                    pushups = cursor.getInt(0);

                }
                else
                {
                    pushups = 0;
                }
                database.setTransactionSuccessful();
                return pushups;
            }

        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {

            database.endTransaction();
            closeCursor(cursor);
        }

        return 0;
    }

    /**
     * Returns resource_name of the stage image whose type column equals screenState.toString(). A
     * non-positive id or a null state returns null before the database is opened; no match or a
     * failure also gives null.
     */
    public final synchronized String getStageImageResource( int pid, ScreenState screenState )
    {
        String resourceName = null;

        if (pid <= 0 || screenState == null)
        {
            return resourceName;
        }
        Cursor cursor = null;
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try
        {
            cursor = database.query("stage_images", new String[] { "resource_name" }, "stage_id_fk= ? AND type = ?", new String[] { String.valueOf(pid), screenState.toString() }, null, null, null);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    resourceName = cursor.getString(0);
                }
                database.setTransactionSuccessful();
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }

        return resourceName;
    }


    /**
     * IF NOT EXISTS leaves existing tables as they are. Only oldVersion 3 creates session_sets
     * with the duration column; onCreate and migrateLegacyData pass 3.
     */
    private synchronized void createTables( SQLiteDatabase database, int oldVersion )
    {
        // Flag columns such as active and the sharing columns hold 0 or 1; plan, stage, day and
        // session rows refer to each other through the *_fk columns, with no declared foreign
        // keys.
        database.execSQL("CREATE TABLE IF NOT EXISTS training_plans(plan_id INTEGER primary key autoincrement,key varchar(100) NOT NULL,stages INTEGER NOT NULL,active INTEGER NOT NULL DEFAULT 0);");
        database.execSQL("CREATE TABLE IF NOT EXISTS training_stages(stage_id INTEGER primary key autoincrement,plan_id_fk INTEGER NOT NULL,stage_nr INTEGER NOT NULL,stage_name varchar(100) NOT NULL,days INTEGER NOT NULL,active INTEGER NOT NULL DEFAULT 0);");
        database.execSQL("CREATE TABLE IF NOT EXISTS training_stage_days(day_id INTEGER primary key autoincrement,stage_id_fk INTEGER NOT NULL,stage_day INTEGER NOT NULL,nexttraining INTEGER NOT NULL,active INTEGER NOT NULL DEFAULT 0);");
        database.execSQL("CREATE TABLE IF NOT EXISTS training_sets(set_id INTEGER primary key autoincrement,day_id_fk INTEGER NOT NULL,set_nr INTEGER NOT NULL,set_type VARCHAR(1) NOT NULL,set_value INTEGER NOT NULL);");
        // startTime and endTime hold Unix seconds; an endTime of 0 marks a session that many
        // queries here treat as unfinished and leave out.
        database.execSQL("CREATE TABLE IF NOT EXISTS sessions(session_id INTEGER primary key autoincrement,day_id_fk INTEGER DEFAULT NULL,pushupsSum INTEGER NOT NULL,pushupsRecord INTEGER NOT NULL,pauseInMillis INTEGER NOT NULL,type VARCHAR(1) NOT NULL,aborted INTEGER NOT NULL DEFAULT 0,calories INTEGER NOT NULL,startTime LONG,endTime LONG,serverSessionId INTEGER DEFAULT NULL,userId LONG DEFAULT NULL,sportType INTEGER NOT NULL,isOnline INTEGER NOT NULL DEFAULT 0,isSharedOnFb INTEGER NOT NULL DEFAULT 0,isSharedOnTwitter INTEGER NOT NULL DEFAULT 0, isSharedOnGPlus INTEGER NOT NULL DEFAULT 0);");
        database.execSQL("CREATE TABLE IF NOT EXISTS stage_images(image_id INTEGER primary key autoincrement,stage_id_fk INTEGER NOT NULL,type VARCHAR(1) NOT NULL,resource_name VARCHAR(100) NOT NULL);");
        if (oldVersion == 3)
        {
            database.execSQL("CREATE TABLE IF NOT EXISTS session_sets(session_set_id INTEGER primary key autoincrement,session_id_fk INTEGER NOT NULL,set_nr INTEGER NOT NULL,set_type VARCHAR(1) NOT NULL,set_value INTEGER NOT NULL,starttime LONG,endtime LONG, duration LONG);");
        }
        else
        {
            database.execSQL("CREATE TABLE IF NOT EXISTS session_sets(session_set_id INTEGER primary key autoincrement,session_id_fk INTEGER NOT NULL,set_nr INTEGER NOT NULL,set_type VARCHAR(1) NOT NULL,set_value INTEGER NOT NULL,starttime LONG,endtime LONG);");
        }
    }

    /**
     * Runs when the database file does not exist yet; SQLiteOpenHelper calls it inside its own
     * transaction, so the begin and end here nest in that one. It builds the schema with the
     * duration column in session_sets, inserts the default plan and links it through
     * DatabaseMigrator; an exception is logged and the nested transaction ends unmarked.
     */
    @Override
    public synchronized void onCreate( SQLiteDatabase database )
    {

        database.beginTransaction();
        try
        {
            createTables(database, 3);
            long planId = insertDefaultPlan(database);
            DatabaseMigrator.prepare(context);
            DatabaseMigrator.linkPlan(database, planId);
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
        }
    }

    /**
     * Inserts a plan with 3 stages whose key is the configured web service URL string, leaving
     * active at its default 0; returns the new plan_id, or -1 when SQLite rejects the row.
     */
    private synchronized long insertDefaultPlan( SQLiteDatabase database )
    {
        ContentValues v = new ContentValues();
        v.put("stages", 3);
        v.put("key", AppConfigAccessor.getInstance().getWebServiceUrl());
        return database.insert("training_plans", null, v);
    }

    /**
     * Does no schema work itself: it hands this helper, the database and both version numbers to a
     * DatabaseUpdateTask and calls execute on it. The progress dialog exists only when an activity
     * was registered through setUpgradeHost beforehand.
     */
    @Override
    public synchronized void onUpgrade( SQLiteDatabase database, int oldVersion, int newVersion )
    {
        Log.i(logTag, "Upgrading database from version " + oldVersion + " to " + newVersion + ".");


        ProgressDialog dialog = null;
        if (activity != null)
        {
            dialog = new ProgressDialog(activity);
        }
        new DatabaseUpdateTask(this, dialog, oldVersion, database, newVersion).execute();
    }

    /**
     * Versions 2 and 3 get the legacy migration, which creates session_sets with the duration
     * column. Any other old version is left unchanged.
     */
    synchronized void migrateSchema( SQLiteDatabase database, int oldVersion )
    {
        switch (oldVersion)
        {
            case 2:
                migrateLegacyData(database);
                break;
            case 3:
                migrateLegacyData(database);
                break;
        }
    }

    /**
     * Only oldVersion 3 adds the duration column; any other value changes nothing.
     */
    synchronized void applyVersion3Upgrade( SQLiteDatabase database, int oldVersion )
    {
        switch (oldVersion)
        {
            case 3:
                addDurationColumn(database);
                break;
        }
    }

    /**
     * Adds duration and fills it for existing rows as endtime - starttime; both are stored in
     * seconds, so a set from 100 to 145 gets 45. The table must not have the column yet, because
     * SQLite rejects adding a column that already exists.
     */
    private synchronized void addDurationColumn( SQLiteDatabase database )
    {
        database.execSQL("alter table session_sets add column duration LONG");
        database.execSQL("update session_sets set duration=(endtime-starttime)");
    }

    // reads the old tables, recreates the schema and copies plans, sessions and pushups over
    private synchronized void migrateLegacyData( SQLiteDatabase database )
    {
        // Everything runs in one transaction with no catch: an exception rolls back the drops and
        // inserts and propagates to the caller.
        database.beginTransaction();
        try
        {
            // All old rows are read into memory before the DROP statements, since the old plan
            // table has the same name, training_plans, as the new one.
            List<Plan> oldPlans = readLegacyPlans(database);
            List<Session2> sessions = readLegacySessions(database);
            List<TrainingPushup> pushups = readLegacyPushups(database);
            database.execSQL("DROP TABLE IF EXISTS training_plans");
            database.execSQL("DROP TABLE IF EXISTS training_sessions");
            database.execSQL("DROP TABLE IF EXISTS training_plan_days");
            database.execSQL("DROP TABLE IF EXISTS training_pushups");
            // Passing 3 creates session_sets with the duration column, which the rebuilt sets below
            // are written with.
            createTables(database, 3);
            long puId = insertDefaultPlan(database);
            DatabaseMigrator.prepare(context);
            if (oldPlans != null && oldPlans.size() > 0)
            {
                for (Plan plan : oldPlans)
                {
                    ContentValues v = new ContentValues();
                    // Each old plan becomes a one-stage, active plan keyed as set by
                    // readLegacyPlans, so several plans can be flagged at once until
                    // activateStageDayInDb below clears the flags.
                    v.put("stages", 1);
                    v.put("key", plan.getKey());
                    v.put("active", 1);
                    long id = database.insert("training_plans", null, v);
                    DatabaseMigrator.linkPlan(database, id, plan.getKey());
                }
            }
            DatabaseMigrator.linkPlan(database, puId);
            int day = 0;
            // Long.MIN_VALUE lets the first TRAINING session's endTime replace it; ties keep the
            // session read first because the comparison is strict.
            long end = Long.MIN_VALUE;
            if (sessions != null && sessions.size() > 0)

            {
                for (Session2 session : sessions)
                {
                    // putId keeps the old session ids, so the session_sets rows inserted below
                    // with those ids link to these sessions.
                    insertSession(session, true, database);
                    long endTime = session.getEndTime();
                    if (session.getType() == WorkoutType.TRAINING && endTime > end)
                    {
                        end = endTime;
                        day = session.getStageDayId();
                    }
                    // A RECORD session gets one SET row carrying its whole pushupsSum over its
                    // start and end times.
                    if (session.getType() == WorkoutType.RECORD)
                    {
                        insertSessionSet(session.getInternalSessionId(), 1, ExerciseMode.SET, session.getPushupsSum(), session.getStartTime(), session.getEndTime(), database);
                    }
                }
            }
            // With no TRAINING session day is 0, loadStageDay returns a day numbered 0 and day 1
            // is activated; otherwise the day after the last trained one. Example: last training
            // on day 4 activates day 5 of the active stage, provided that stage has a day 5.
            StageDay activeDay = loadStageDay(day, database);
            if (activeDay != null)
            {
                activateStageDayInDb(queryActivePlanId(database), queryActiveStageId(database), activeDay.getDayNr() + 1, database);
            }
            int idx = 1;
            TrainingPushup pushup;
            int setValue;
            long startTime;
            long endC;
            int nextSet;
            int lastSession = 0;
            // Old pushup rows become numbered SET and PAUSE rows per session: a session with rows
            // A then B gets SET 1 for A, PAUSE 2 from A's end to B's start, and SET 3 for B. A
            // change of session id restarts numbering at 1. Rows are taken in the order the old
            // table returned them.
            if (pushups != null && pushups.size() > 0)
            {
                pushup = pushups.get(0);
                lastSession = pushup.getSessionId();
                setValue = pushup.getSetValue();
                startTime = pushup.getStartTime();
                endC = pushup.getEndTime();

                insertSessionSet(lastSession, idx, ExerciseMode.SET, setValue, startTime, endC, database);
                for (int k = 1; k < pushups.size(); k++)
                {
                    pushup = pushups.get(k);
                    if (lastSession == pushup.getSessionId())
                    {
                        // pause between two sets of the same session, then the set itself
                        int pause = (int) ((pushup.getStartTime() - endC) / 1000);
                        nextSet = idx + 1;
                        // pause is in whole seconds: A ending at 60000 ms and B starting at 90000
                        // ms gives 30. A pause of 0 is dropped by insertSessionSet's value check,
                        // while the next SET still takes number idx + 2.
                        insertSessionSet(lastSession, nextSet, ExerciseMode.PAUSE, pause, endC, pushup.getStartTime(), database);
                        nextSet = idx + 2;
                        insertSessionSet(lastSession, nextSet, ExerciseMode.SET, pushup.getSetValue(), pushup.getStartTime(), pushup.getEndTime(), database);
                        idx = nextSet;
                    }
                    else
                        {

                        // The first pushup row of a new session starts again at set number 1.
                        insertSessionSet(pushup.getSessionId(), 1, ExerciseMode.SET, pushup.getSetValue(), pushup.getStartTime(), pushup.getEndTime(), database);
                        idx = 1;
                    }
                    lastSession = pushup.getSessionId();
                    startTime = pushup.getStartTime();
                    endC = pushup.getEndTime();
                }
            }

            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
        }
    }

    /**
     * Reads the old training_plans rows by column position, id at 0, stages at 2 and active at 3,
     * and gives every plan the key 'pushup_100_old'. A missing table or other error is logged and
     * whatever was read is returned.
     */
    private synchronized List<Plan> readLegacyPlans( SQLiteDatabase database )
    {
        List<Plan> plans = new ArrayList<Plan>();
        Cursor cursor = null;
        try
        {
            cursor = database.query("training_plans", null, null, null, null, null, null);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        int p_id = cursor.getInt(0);
                        int stages = cursor.getInt(2);
                        boolean active = cursor.getInt(3) == 1;
                        Plan plan = new Plan(p_id, "pushup_100_old", stages, active);
                        plans.add(plan);
                        cursor.moveToNext();
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            closeCursor(cursor);
        }
        return plans;
    }

    /**
     * Reads old training_sessions rows by column position into Session2, turning stored seconds
     * into milliseconds. A missing table or other error is logged and the sessions read so far are
     * returned.
     */
    private synchronized List<Session2> readLegacySessions( SQLiteDatabase database )
    {
        Cursor cursor = null;
        List<Session2> sessions = new ArrayList<Session2>();
        try
        {


            cursor = database.query("training_sessions", null, null, null, null, null, null);


            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        int sessionId = cursor.getInt(0);
                        int planId = cursor.getInt(1);
                        int stageNr = cursor.getInt(2);
                        int day = cursor.getInt(3);
                        int dayTime = cursor.getInt(4);
                        WorkoutType type = WorkoutType.fromString(cursor.getString(5));
                        int pushupsSum = cursor.getInt(6);
                        long startTime = cursor.getLong(7) * 1000;
                        long endTime = cursor.getLong(8) * 1000;
                        int serverSessionId = cursor.getInt(9);
                        long userId = cursor.getLong(10);
                        int sportType = cursor.getInt(11);
                        boolean aborted = cursor.getInt(12) == 1;
                        boolean isOnline = cursor.getInt(13) == 1;
                        boolean isSharedOn = cursor.getInt(14) == 1;
                        // A stored user id of 0 is carried over as -1.
                        if (userId == 0)
                        {
                            userId = -1;
                        }
                        Session2 session = new Session2(sessionId, planId, stageNr, day, type, pushupsSum, startTime, endTime, serverSessionId, userId, sportType, aborted, isOnline, isSharedOn);
                        sessions.add(session);
                        cursor.moveToNext();
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            closeCursor(cursor);
        }
        return sessions;
    }

    /**
     * Reads old per-set rows, id, session id, start, end and value by position, with times turned
     * into milliseconds for insertSessionSet.
     */
    private synchronized List<TrainingPushup> readLegacyPushups( SQLiteDatabase database )
    {
        Cursor cursor = null;
        List<TrainingPushup> pushups = new ArrayList<TrainingPushup>();
        try
        {


            cursor = database.query("training_pushups", null, null, null, null, null, null);


            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        int id = cursor.getInt(0);
                        int sessionId = cursor.getInt(1);
                        long startTime = cursor.getLong(2) * 1000;
                        long endTime = cursor.getLong(3) * 1000;
                        int setValue = cursor.getInt(4);
                        TrainingPushup pushup = new TrainingPushup(id, sessionId, startTime, endTime, setValue);
                        pushups.add(pushup);
                        cursor.moveToNext();
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            closeCursor(cursor);
        }
        return pushups;
    }

    /**
     * Sets one sharing flag: 1 sets isSharedOnFb, 2 isSharedOnTwitter, 3 isSharedOnGPlus, the
     * column getSession reads as synced. Any other value leaves the values empty, which
     * SQLiteDatabase.update rejects with an exception that the catch logs. A negative id returns
     * before the database is opened.
     */
    public final synchronized void setSharedOn( int socialNetwork, long internalSessionId )
    {
        if (internalSessionId < 0)
        {
            return;
        }


        ContentValues v1 = new ContentValues();

        switch (socialNetwork)
        {
            case 1:
                v1.put("isSharedOnFb", 1);
                break;
            case 2:
                v1.put("isSharedOnTwitter", 1);
                break;
            case 3:
                v1.put("isSharedOnGPlus", 1);
                break;
        }

        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try
        {
            // The id is a long concatenated into the selection rather than a bound argument.
            database.update("sessions", v1, "session_id=" + internalSessionId, null);
            database.setTransactionSuccessful();

        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);

        }
        finally
        {
            database.endTransaction();

        }


    }

    /**
     * stage_id_fk comes from the joined day row, so only sessions linked to one of the stage's
     * days match. Aborted sessions are excluded here but not in the month, year and total
     * variants.
     */
    public final synchronized Tally getStageStats( final int stageId )
    {
        return queryStats("stage_id_fk = ? AND userId = ? AND aborted = ? AND endTime > 0",
                new String[] { String.valueOf(stageId), String.valueOf(user.id.get()), String.valueOf(0) }
        );
    }

    /**
     * Month and year come from calMonth and are compared with the UTC components of endTime; the
     * month is zero-padded, for example '09'.
     */
    public final synchronized Tally getMonthStats( final Calendar calMonth )
    {
        int intMonth = (1 + calMonth.get(Calendar.MONTH));
        int year = calMonth.get(Calendar.YEAR);
        String month = intMonth < 10 ? "0" + intMonth : String.valueOf(intMonth);
        return queryStats("strftime('%m', DATETIME(endTime, 'unixepoch')) = ? AND strftime('%Y', DATETIME(endTime, 'unixepoch')) = ? AND userId = ? AND endTime > 0",
                new String[] { month, String.valueOf(year), String.valueOf(user.id.get()) }
        );
    }

    /**
     * The year is compared with the UTC year of endTime; aborted sessions are included.
     */
    public final synchronized Tally getYearStats( final Calendar calMonth )
    {
        int year = calMonth.get(Calendar.YEAR);
        return queryStats("strftime('%Y', DATETIME(endTime, 'unixepoch')) = ? AND userId = ? AND endTime > 0",
                new String[] { String.valueOf(year), String.valueOf(user.id.get()) }
        );
    }

    /**
     * Covers every session of the user with both times set, aborted ones included.
     */
    public final synchronized Tally getTotalStats()
    {
        return queryStats("userId = ? AND endTime > 0", new String[] { String.valueOf(user
                .id.get()) });
    }

    /**
     * Prefixes startTime > 0 AND endTime > 0 to where and aggregates over sessions left-joined to
     * their day rows: count becomes the pushup sum, timestamp the summed duration in milliseconds
     * and repetitions the number of distinct UTC days. Example: sessions lasting 300 s and 420 s
     * on one day give timestamp 720000 and repetitions 1. The LEFT JOIN keeps sessions without a
     * day link.
     */
    private synchronized Tally queryStats( final String where, final String[] args )
    {
        Tally tally = new Tally();
        SQLiteDatabase database = getWritableDatabase();
        String[] projections = new String[] { "SUM(pushupsSum) pushUpsSum", "SUM(endTime-startTime) duration",
                "COUNT(DISTINCT DATE(DATETIME(endTime, 'unixepoch'))) daysCount" };
        String whereClause = "startTime > 0 AND endTime > 0";
        if (where != null)
        {
            whereClause = whereClause + " AND " + where;
        }

        database.beginTransaction();
        Cursor cursor = null;
        try
        {
            cursor = database.query("sessions LEFT JOIN training_stage_days ON day_id_fk = day_id", projections,
                    whereClause,
                    args,
                    null, null, null
            );

            if (cursor != null && cursor.moveToFirst())
            {
                tally.count = cursor.getInt(cursor.getColumnIndexOrThrow("pushUpsSum"));
                tally.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("duration")) * 1000;
                tally.repetitions = cursor.getInt(cursor.getColumnIndexOrThrow("daysCount"));
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }


        return tally;
    }

    /**
     * Counts the user's finished sessions that end before a cutoff: cal moved back one month, day
     * of month set to the length of that previous month, time of day kept.
     */
    public final synchronized boolean hasPreviousMonthSessions( Calendar cal )
    {

        Calendar calMonth = (Calendar) cal.clone();
        calMonth.add(Calendar.MONTH, -1);

        // Example: for the 15th of a month at 10:00 whose preceding month has 30 days, the cutoff
        // is the 30th of the preceding month at 10:00 local time, converted to Unix seconds.
        calMonth.set(Calendar.DAY_OF_MONTH, calMonth.getActualMaximum(Calendar.DAY_OF_MONTH));

        long time = calMonth.getTimeInMillis() / 1000;
        String[] projections = new String[] { "COUNT(*) c" };
        String[] args = { String.valueOf(time), String.valueOf(user.id.get()) };

        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        Cursor cursor = null;
        boolean checkPreviousMonth = false;
        try
        {
            cursor = database.query("sessions", projections, "endTime < ? AND userId = ? AND endTime > 0", args,
                    null, null, null
            );

            if (cursor != null && cursor.moveToFirst())
            {
                checkPreviousMonth = cursor.getInt(cursor.getColumnIndexOrThrow("c")) > 0;
            }

            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }
        return checkPreviousMonth;
    }

    /**
     * True when the user has a finished session ending after the 1st of the following month at
     * cal's time of day. Example: cal on the 20th at 18:00 gives a cutoff of the 1st of the next
     * month at 18:00 local time, in Unix seconds.
     */
    public final synchronized boolean hasNextMonthSessions( Calendar cal )
    {

        Calendar calMonth = (Calendar) cal.clone();
        calMonth.add(Calendar.MONTH, 1);

        calMonth.set(Calendar.DAY_OF_MONTH, 1);

        long time = calMonth.getTimeInMillis() / 1000;
        String[] projections = new String[] { "COUNT(*) c" };
        String[] args = { String.valueOf(time), String.valueOf(user.id.get()) };

        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        Cursor cursor = null;
        boolean checkNextMonth = false;
        try
        {
            cursor = database.query("sessions", projections, "endTime > ? AND userId = ? AND endTime > 0", args,
                    null, null, null
            );

            if (cursor != null && cursor.moveToFirst())
            {
                checkNextMonth = cursor.getInt(cursor.getColumnIndexOrThrow("c")) > 0;
            }

            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }
        return checkNextMonth;
    }


    /**
     * True when the user has a finished session ending before a cutoff one year back, keeping
     * cal's time of day and setting the day of year to the number of days in cal's own year, as
     * given by cal.getActualMaximum.
     */
    public final synchronized boolean hasPreviousYearSessions( Calendar cal )
    {


        Calendar calYear = (Calendar) cal.clone();
        calYear.add(Calendar.YEAR, -1);

        calYear.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));


        long time = calYear.getTimeInMillis() / 1000;
        String[] projections = new String[] { "COUNT(*) c" };
        String[] args = { String.valueOf(time), String.valueOf(user.id.get()) };

        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        Cursor cursor = null;
        boolean checkPreviousYear = false;
        try
        {
            cursor = database.query("sessions", projections, "endTime < ? AND userId = ? AND endTime > 0", args,
                    null, null, null
            );

            if (cursor != null && cursor.moveToFirst())
            {
                checkPreviousYear = cursor.getInt(cursor.getColumnIndexOrThrow("c")) > 0;
            }

            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }
        return checkPreviousYear;
    }

    /**
     * True when the user has a finished session ending after day 1 of the following year at cal's
     * time of day.
     */
    public final synchronized boolean hasNextYearSessions( Calendar cal )
    {


        Calendar calMonth = (Calendar) cal.clone();
        calMonth.add(Calendar.YEAR, 1);

        calMonth.set(Calendar.DAY_OF_YEAR, 1);

        long time = calMonth.getTimeInMillis() / 1000;
        String[] projections = new String[] { "COUNT(*) c" };
        String[] args = { String.valueOf(time), String.valueOf(user.id.get()) };

        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        Cursor cursor = null;
        boolean checkNextYear = false;
        try
        {
            cursor = database.query("sessions", projections, "endTime > ? AND userId = ? AND endTime > 0", args,
                    null, null, null
            );

            if (cursor != null && cursor.moveToFirst())
            {
                checkNextYear = cursor.getInt(cursor.getColumnIndexOrThrow("c")) > 0;
            }

            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(logTag, e.getMessage(), e);
        }
        finally
        {
            database.endTransaction();
            closeCursor(cursor);
        }
        return checkNextYear;
    }

    /**
     * session_id of every finished session of the user with isOnline 0, meaning one not yet marked
     * by markSessionOnline and not inserted by syncSessions.
     */
    public final synchronized List<Integer> getOfflineSessionIds()
    {
        List<Integer> ids = new LinkedList<Integer>();
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        Cursor c = null;
        try
        {
            c = db.query("sessions", new String[] { "session_id" },
                    "isOnline=0 AND userId=" + String.valueOf(user.id.get()) + " AND endTime > 0", null, null, null,
                    null);
            if (c != null)
            {
                boolean hasNext = c.moveToFirst();
                while (hasNext)
                {
                    ids.add(c.getInt(c.getColumnIndexOrThrow("session_id")));
                    hasNext = c.moveToNext();
                }
                db.setTransactionSuccessful();
            }
        }
        catch (Exception exception)
        {
            Log.e(logTag, "exception while getting offline sessions: " + exception.getMessage(), exception);
        }
        finally
        {
            db.endTransaction();
            closeCursor(c);

        }
        return ids;
    }

    /**
     * Largest prescribed set value of type SET across all days of all plans, or 0 when there is
     * none. No transaction is opened, and the query runs before the try, so an exception there
     * reaches the caller.
     */
    public final synchronized int getMaxSetValue()
    {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("training_sets", new String[] { "MAX(set_value) max" }, "set_type = ?", new String[] { ExerciseMode
                .SET.toString() }, null, null, null);
        try
        {
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    return cursor.getInt(cursor.getColumnIndex("max"));
                }
            }
        }
        finally
        {
            closeCursor(cursor);
        }
        return 0;
    }

    /**
     * Imports server sessions. Entries with a deletion time or a sport type other than the
     * configured one are filtered out first; an entry whose id matches serverSessionId of a local
     * online session is not inserted again, and the rest go through insertServerSessions in one
     * transaction. A null or empty list, or one emptied by filtering, returns without touching the
     * database.
     */
    public final synchronized void syncSessions( List<RunSessionDetails> sessionDetails )
    {
        if (sessionDetails != null && !sessionDetails.isEmpty())
        {
            List<RunSessionDetails> deletedSessions = new LinkedList<RunSessionDetails>();
            int defaultSportTypeId = ((FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration()).getSportTypeId();
            for (RunSessionDetails details : sessionDetails)
            {
                if (details.getDeletedAt() != null)
                {
                    deletedSessions.add(details);
                }
                else if (details.getSportTypeId() != defaultSportTypeId)
                {
                    deletedSessions.add(details);
                }
            }
            // removeAll changes the caller's own list.
            sessionDetails.removeAll(deletedSessions);
            if (sessionDetails.isEmpty())
            {
                return;
            }
            Map<Long, RunSessionDetails> localSessionDetails = new HashMap<Long, RunSessionDetails>();
            List<RunSessionDetails> sessionsToAdd = new LinkedList<RunSessionDetails>();
            List<CounterHolder> connectedSessions = getOnlineSessionMappings();
            for (RunSessionDetails details : sessionDetails)
            {
                long localSessionId = findLocalSessionId(connectedSessions, details.getId());
                if (localSessionId == -1)
                {
                    sessionsToAdd.add(details);
                }
                else
                {
                    localSessionDetails.put(localSessionId, details);
                }
            }
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try
            {
                insertServerSessions(db, sessionsToAdd);
                db.setTransactionSuccessful();
            }
            catch (Exception exception)
            {
                Log.e(logTag, "exception while syncing: " + exception.getMessage(), exception);
            }
            finally
            {
                db.endTransaction();
            }
        }
    }

    /**
     * Linear search over the mappings: the holder's count carries the server session id and
     * elapsedMillis the local session_id, as filled by getOnlineSessionMappings. -1 means the
     * server session is not stored locally.
     */
    private static long findLocalSessionId( List<CounterHolder> connectedSessions, final int
            sessionId )
    {
        for (CounterHolder ch : connectedSessions)
        {
            if (ch.count == sessionId)
            {
                return ch.elapsedMillis;
            }
        }
        return -1;
    }

    /**
     * Collects serverSessionId and session_id pairs of the user's finished online sessions without
     * a transaction. On an empty result moveToFirst leaves the cursor after the last row, so the
     * loop body never runs.
     */
    private List<CounterHolder> getOnlineSessionMappings()
    {
        List<CounterHolder> onlineSessionIds = new LinkedList<CounterHolder>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = null;
        try
        {
            c = db.query("sessions", new String[] { "serverSessionId", "session_id" },
                    "isOnline=1 AND userId=" + String.valueOf(user.id.get()) + " AND endTime > 0",
                    null, null, null,
                    null);
            if (c != null)
            {
                c.moveToFirst();
                while (!c.isAfterLast())
                {
                    CounterHolder holder = new CounterHolder(this);
                    holder.count = c.getInt(c.getColumnIndexOrThrow("serverSessionId"));
                    holder.elapsedMillis = c.getLong(c.getColumnIndexOrThrow("session_id"));
                    onlineSessionIds.add(holder);
                    c.moveToNext();
                }
            }
        }
        catch (Exception exception)
        {
            Log.e(logTag, "exception while getting offline sessions: " + exception.getMessage(), exception);
        }
        finally
        {
            closeCursor(c);
        }
        return onlineSessionIds;
    }

    /**
     * Inserts one sessions row and its SET rows per server session that has fitness sets.
     * pushupsSum is the sum of set repetitions with null counted as 0, pushupsRecord the reported
     * maximum, times go from milliseconds to seconds, and userId is read from the view model's
     * settings at this point. A session with a plan key becomes TRAINING and needs a level day,
     * otherwise it is skipped; without a key it becomes RECORD.
     */
    private static void insertServerSessions( SQLiteDatabase db, List<RunSessionDetails>
            sessionDetails )
    {
        if (sessionDetails != null && !sessionDetails.isEmpty())
        {
            for (RunSessionDetails details : sessionDetails)
            {
                if (details == null || details.getExtData() == null || details.getExtData()
                        .getFitness() == null || details.getExtData().getFitness().getSets() == null)
                {
                    continue;
                }
                ContentValues cv = null;
                if (details != null && details.getExtData() != null && details.getExtData()
                        .getFitness() != null && details.getExtData().getFitness().getSets() != null)
                {
                    cv = new ContentValues();
                    cv.put("calories", details.getCalories());
                    cv.put("endTime", details.getEndTime().longValue() / 1000);
                    cv.put("isOnline", 1);
                    // When the server sends no pause, 0 is stored.
                    final int pause = details.getPause() != null ? details.getPause().intValue() : 0;
                    cv.put("pauseInMillis", pause);
                    cv.put("pushupsRecord", details.getExtData().getFitness()
                            .getMaxRepetitions());
                    int pushupSum = 0;
                    for (FitnessSet fs : details.getExtData().getFitness().getSets())
                    {
                        if (fs != null)
                        {
                            pushupSum +=
                                    fs.getRepetitions() == null ? 0 : fs.getRepetitions();
                        }
                    }
                    cv.put("pushupsSum", pushupSum);
                    cv.put("serverSessionId", details.getId());
                    cv.put("sportType", ((FitnessAppConfiguration) AppState.getInstance()
                            .getProjectConfiguration()).getSportTypeId());
                    cv.put("startTime", details.getStartTime().longValue() / 1000);
                    cv.put("userId", ViewModel.getInstance().getSettingsViewModel()
                            .getUserSettings()
                            .id.get());
                    final ExtendedSportSessionData extData = details.getExtData();
                    final String planKey = extData.getTrainingPlanKey();
                    if (planKey != null)
                    {
                        // level is unboxed in the comparisons below, so it must not be null once
                        // levelDay is set.
                        final Integer level = extData.getTrainingPlanLevel();
                        final Integer levelDay = extData.getTrainingPlanLevelDay();
                        if (levelDay != null)
                        {
                            cv.put("type", WorkoutType.TRAINING.toString());
                            // day id offset of the first day of each level
                            int dayIt = 0;
                            if (level == 1)
                            {
                                dayIt = 0;
                            }
                            else if (level == 2)
                            {
                                dayIt = 10;
                            }
                            else if (level == 3)
                            {
                                dayIt = 29;
                            }
                            // day_id_fk is the level's offset plus levelDay: level 2 day 3 gives
                            // 13, level 3 day 1 gives 30, and any level other than 2 or 3 adds 0.
                            cv.put("day_id_fk", dayIt + levelDay);
                        }
                        else
                        {
                            cv = null; // training session without a level day - skip
                        }
                    }
                    else
                    {
                        cv.put("type", WorkoutType.RECORD.toString());
                    }
                }
                if (cv != null)
                {
                    List<FitnessSet> sets = details.getExtData().getFitness().getSets();
                    if (details.getExtData().getTrainingPlanKey() != null)
                    {
                        // A plan session with fewer than 5 sets is stored as aborted, so 4 sets
                        // give 1 and 5 give 0; record sessions keep the column default 0. The
                        // Boolean is bound as 1 or 0.
                        cv.put("aborted", sets.size() < 5);
                    }
                    // The returned row id links the set rows below; SQLiteDatabase.insert returns
                    // -1 when the row is rejected.
                    long sessionId = db.insert("sessions", null, cv);
                    if (!sets.isEmpty())
                    {
                        int idx = 1;
                        for (FitnessSet fs : sets)
                        {
                            if (fs != null)
                            {
                                ContentValues v3 = new ContentValues();
                                v3.put("session_id_fk", sessionId);
                                v3.put("set_value", fs.getRepetitions());
                                // Set numbers run 1, 2, 3 in server order and count only non-null
                                // sets; this path writes no PAUSE rows and no start or end times.
                                v3.put("set_nr", idx++);
                                v3.put("set_type", ExerciseMode.SET.toString());
                                // The server duration is divided by 1000 and stored in seconds
                                // like the rest of session_sets; getDuration must be non-null
                                // because intValue is called on it.
                                v3.put("duration", fs.getDuration().intValue() / 1000);
                                db.insert("session_sets", null, v3);
                            }
                        }
                    }
                }
            }
        }
    }
}
