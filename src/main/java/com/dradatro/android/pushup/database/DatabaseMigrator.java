package com.dradatro.android.pushup.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Fills a plan row with its stages, days, sets and stage images from the plan content shipped in
 * the asset "training_plans.json". The asset maps a plan key to its stages; "default" holds the
 * content of the app's own plan. Each day has its rest days until the next training, the pause in
 * seconds between two sets and the set values; it is stored as set, pause, set, ..., set.
 */
final class DatabaseMigrator {

    private static final String ASSET = "training_plans.json";

    private static final String DEFAULT_KEY = "default";

    private static JSONObject plans;

    private DatabaseMigrator() {
    }

    /**
     * Reads the plan content; it must run before linkPlan.
     */
    static synchronized void prepare(Context context) {
        try {
            InputStream in = context.getAssets().open(ASSET);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                plans = new JSONObject(out.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + ASSET, e);
        }
    }

    static void linkPlan(SQLiteDatabase database, long planId) {
        linkPlan(database, planId, DEFAULT_KEY);
    }

    /**
     * Stages are numbered from 1 in file order, and so are the days of each stage and the sets of
     * each day. When the plan row is active, its first stage and that stage's day 1 become active.
     */
    static synchronized void linkPlan(SQLiteDatabase database, long planId, String key) {
        try {
            JSONArray stages = plans.getJSONArray(key);
            boolean planActive = isPlanActive(database, planId);
            for (int s = 0; s < stages.length(); s++) {
                JSONObject stage = stages.getJSONObject(s);
                JSONArray days = stage.getJSONArray("days");
                boolean activeStage = planActive && s == 0;

                ContentValues stageValues = new ContentValues();
                stageValues.put("plan_id_fk", planId);
                stageValues.put("stage_nr", s + 1);
                stageValues.put("stage_name", stage.getString("name"));
                stageValues.put("days", days.length());
                stageValues.put("active", activeStage ? 1 : 0);
                long stageId = database.insertOrThrow("training_stages", null, stageValues);

                for (ScreenState state : ScreenState.values()) {
                    ContentValues imageValues = new ContentValues();
                    imageValues.put("stage_id_fk", stageId);
                    imageValues.put("type", state.toString());
                    imageValues.put("resource_name", stage.getString("image"));
                    database.insertOrThrow("stage_images", null, imageValues);
                }

                for (int d = 0; d < days.length(); d++) {
                    JSONObject day = days.getJSONObject(d);
                    ContentValues dayValues = new ContentValues();
                    dayValues.put("stage_id_fk", stageId);
                    dayValues.put("stage_day", d + 1);
                    dayValues.put("nexttraining", day.getInt("rest"));
                    dayValues.put("active", activeStage && d == 0 ? 1 : 0);
                    long dayId = database.insertOrThrow("training_stage_days", null, dayValues);

                    JSONArray sets = day.getJSONArray("sets");
                    int setNr = 1;
                    for (int i = 0; i < sets.length(); i++) {
                        if (i > 0) {
                            insertSet(database, dayId, setNr++, ExerciseMode.PAUSE, day.getInt("pause"));
                        }
                        insertSet(database, dayId, setNr++, ExerciseMode.SET, sets.getInt(i));
                    }
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("cannot link plan " + key, e);
        }
    }

    private static boolean isPlanActive(SQLiteDatabase database, long planId) {
        return DatabaseUtils.longForQuery(database, "SELECT active FROM training_plans WHERE plan_id = ?",
                new String[] { String.valueOf(planId) }) == 1;
    }

    private static void insertSet(SQLiteDatabase database, long dayId, int setNr, ExerciseMode type, int value) {
        ContentValues values = new ContentValues();
        values.put("day_id_fk", dayId);
        values.put("set_nr", setNr);
        values.put("set_type", type.toString());
        values.put("set_value", value);
        database.insertOrThrow("training_sets", null, values);
    }
}
