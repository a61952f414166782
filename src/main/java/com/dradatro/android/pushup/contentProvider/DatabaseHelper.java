package com.dradatro.android.pushup.contentProvider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradatro.android.common.contentProvider.FacadeUtils;
import com.dradatro.android.common.contentProvider.versioning.VersioningContentProviderManager;

/**
 * Opens the database file "db" and hands versioned tables over to
 * VersioningContentProviderManager.
 */
final class DatabaseHelper extends SQLiteOpenHelper
{
    final FitnessAppContentProvider contentProvider;
    private final Context context;

    public DatabaseHelper(FitnessAppContentProvider contentProvider, Context context)
    {
        // Schema version 5. Raising it makes existing installs run onUpgrade.
        super(context, "db", null, 5);
        this.contentProvider = contentProvider;
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        // The statement lists are static and are replaced, not appended to, before being run, so a
        // second creation in one process does not run the seeds twice.
        FitnessAppContentProvider.createStatements = FitnessAppContentProvider.getCreateTableStatements();
        FitnessAppContentProvider.upgradeStatements = FitnessAppContentProvider.getAdditionalCreateStatements();
        FitnessAppContentProvider.seedStatements = FitnessAppContentProvider.getInitialDataStatements();
        // Create, then upgrade, then seed statements run in that order inside one transaction. The
        // order matters because seeds need the tables to exist. The commit is marked only after
        // every statement succeeded.
        sqLiteDatabase.beginTransaction();
        for (String statement : FitnessAppContentProvider.createStatements)
        {
            sqLiteDatabase.execSQL(statement);
        }
        for (String upgradeStatement : FitnessAppContentProvider.upgradeStatements)
        {
            sqLiteDatabase.execSQL(upgradeStatement);
        }
        for (String seedStatement : FitnessAppContentProvider.seedStatements)
        {
            sqLiteDatabase.execSQL(seedStatement);
        }
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
        // Runs after the transaction has ended, so its work is not part of that commit.
        VersioningContentProviderManager.getInstance(context).onCreate(sqLiteDatabase, FacadeUtils.getFacades(context));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        // Only databases at version 2 get a migration step here (the step to version 3). Every
        // other old version goes straight to the versioning manager.
        switch (oldVersion)
        {
            case 2:
                FitnessAppContentProvider.upgradeTables(sqLiteDatabase, 3);
                break;
        }
        // Runs on every upgrade, whatever the old version was.
        VersioningContentProviderManager.getInstance(context).onUpgrade(sqLiteDatabase, FacadeUtils.getFacades(context));
    }
}
