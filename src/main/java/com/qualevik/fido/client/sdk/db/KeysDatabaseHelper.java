/*
 * Creates and versions Keys.db, now at version 4, with one keys table. Upgrades either add missing
 * columns or set a static flag that KeyStore.migrateLegacyData reads and clears before decrypting
 * stored counters.
 */
package com.qualevik.fido.client.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KeysDatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "Keys.db";

    private static final String CREATE_TABLE =
            "CREATE TABLE keys (_id  INTEGER PRIMARY KEY AUTOINCREMENT,key_id TEXT,app_id TEXT,aaid TEXT,username TEXT,created_dtm INTEGER,unlock_counter TEXT,reenrol_counter TEXT,key_store_type TEXT )";

    // Set when upgrading from versions 2 or 3, whose counter columns were stored encrypted
    private static boolean migrationPending;

    public KeysDatabaseHelper(Context context) {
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
     * Each case handles only its own old version and breaks, so the steps do not chain. Going from
     * 1 to 4 adds the three later columns and sets no flag, which leaves those counters NULL.
     * Going from 2 to 4 adds key_store_type and flags migration, and 3 to 4 only flags it. Any
     * other old version changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:

                db.execSQL("ALTER TABLE keys ADD COLUMN unlock_counter TEXT");
                db.execSQL("ALTER TABLE keys ADD COLUMN reenrol_counter TEXT");
                db.execSQL("ALTER TABLE keys ADD COLUMN key_store_type TEXT");
                break;

            case 2:

                migrationPending = true;
                db.execSQL("ALTER TABLE keys ADD COLUMN key_store_type TEXT");
                break;

            case 3:

                migrationPending = true;
                break;
        }
    }
}
