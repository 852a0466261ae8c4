/*
 * Creates and versions Counters.db, currently at version 2, with one counters table whose counter
 * columns are TEXT. Its only upgrade step changes no schema. It sets a static flag, shared by all
 * instances in the process, that CounterStore.migrateLegacyData reads and clears.
 */
package com.qualevik.fido.client.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CountersDatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "Counters.db";

    private static final String CREATE_TABLE =
            "CREATE TABLE counters (_id  INTEGER PRIMARY KEY AUTOINCREMENT,aaid TEXT,registration_counter TEXT,signature_counter TEXT )";

    // Set when upgrading from version 1, whose counter columns were stored encrypted
    private static boolean migrationPending;

    public CountersDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static void setMigrationPending(boolean pending) {
        migrationPending = pending;
    }

    public static boolean getMigrationPending() {
        return migrationPending;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE);
    }

    /**
     * Only an upgrade from version 1 sets the flag, and any other old version is ignored. A fresh
     * install runs onCreate instead, so the flag stays false.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            migrationPending = true;
        }
    }
}
