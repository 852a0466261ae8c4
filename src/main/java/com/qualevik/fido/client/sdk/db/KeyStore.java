/*
 * Keeps authenticator key records in the keys table that KeysDatabaseHelper creates. It offers
 * lookups by AAID, app ID, username and key ID, plus insert, update, delete, a user count and a
 * migration of encrypted counters. The finders call queryAsync, which wraps queryKeys in a
 * QueryCallable run by TaskExecutor.submitAndWait. Insert, update and the user count also use
 * submitAndWait, while clear and deleteByAaidAndKeyId use TaskExecutor.submit. Each database
 * operation takes the instance lock, opens a handle and closes it before unlocking.
 */
package com.qualevik.fido.client.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualevik.fido.client.sdk.log.Logger2;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.util.TaskExecutor;
import com.qualevik.sdk.crypto.Decryptor;
import com.qualevik.sdk.crypto.DecryptorFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantLock;

public class KeyStore extends KeysDatabaseHelper implements KeyRepository {

    private final Context context;
    /**
     * Orders database work done through this KeyStore instance only.
     */
    private final ReentrantLock lock = new ReentrantLock();

    public KeyStore(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Runs queryKeys through TaskExecutor and returns its array. args bind to the ? placeholders
     * in order.
     */
    private KeyEntry[] queryAsync(final String sql, final String... args) {

        Callable<KeyEntry[]> task = new QueryCallable(sql, args);
        return TaskExecutor.submitAndWait(task);
    }

    /**
     * Overwrites every column but _id on the row whose _id equals key.getId(). Returns false when
     * no row matched (rows == 0) or when submitAndWait yields null.
     */
    @Override
    public boolean updateKey(KeyEntry key) {

        Boolean result = TaskExecutor.submitAndWait(() -> {

            ContentValues values = toContentValues(key);
            String selection = "_id = ?";
            String selectionArgs[] = {Integer.toString(key.getId())};
            SQLiteDatabase db = null;
            boolean ok = false;

            try {

                lock.lock();
                db = getWritableDatabase();
                int rows = db.update("keys", values, selection, selectionArgs);
                ok = (rows > 0);

            } finally {

                if (db != null) {
                    db.close();
                }

                lock.unlock();
            }

            return ok;
        });

        return (result != null && result);
    }

    /**
     * insert returns -1 on failure and AUTOINCREMENT ids start at 1, so only a stored row gives id
     * > 0.
     */
    @Override
    public boolean insertKey(KeyEntry key) {

        Boolean result = TaskExecutor.submitAndWait(() -> {

            ContentValues values = toContentValues(key);
            boolean ok = false;
            SQLiteDatabase db = null;

            try {

                lock.lock();
                db = getWritableDatabase();
                long id = db.insert("keys", null, values);

                ok = (id > 0);

            } finally {

                if (db != null) {
                    db.close();
                }

                lock.unlock();
            }

            return ok;
        });

        return (result != null && result);
    }

    /**
     * Deletes all rows inside a TaskExecutor.submit task, whereas CounterStore.clear deletes on
     * the calling thread.
     */
    @Override
    public void clear() {

        TaskExecutor.submit(() -> {

            SQLiteDatabase db = null;

            try {

                lock.lock();
                db = getWritableDatabase();
                int rowsDeleted = db.delete("keys", null, new String[]{});

                Logger2.logDebug("Clear keys table. Rows deleted: " + rowsDeleted);

            } finally {

                if (db != null) {
                    db.close();
                }

                lock.unlock();
            }
        });
    }

    protected Context getContext() {

        return this.context;
    }

    @Override
    public KeyEntry[] findAll() {

        return queryAsync("SELECT * FROM keys");
    }

    /**
     * Groups rows by aaid in ascending order, newest created_dtm first within each aaid. For
     * example, (B,100), (A,50), (A,200) come back as (A,200), (A,50), (B,100).
     */
    @Override
    public KeyEntry[] findByAppAndUserSorted(String appId, String username) {

        return queryAsync(
                "SELECT * FROM keys WHERE app_id = ? AND username = ? ORDER BY aaid, created_dtm DESC",
                String.valueOf(appId), String.valueOf(username));
    }

    /**
     * created_dtm holds epoch milliseconds from Date.getTime, so a null getCreated() throws here.
     * Counters become decimal text. _id is omitted, so update keeps it and insert gets a new one.
     */
    private ContentValues toContentValues(KeyEntry key) {

        ContentValues values = new ContentValues();

        values.put("app_id", key.getAppId());
        values.put("key_id", key.getKeyId());
        values.put("aaid", key.getAaid());
        values.put("username", key.getUsername());
        values.put("created_dtm", key.getCreated().getTime());
        values.put("unlock_counter", Integer.valueOf(key.getUnlockCounter()).toString());
        values.put("reenrol_counter", Integer.valueOf(key.getReenrolCounter()).toString());
        values.put("key_store_type", key.getKeyStoreType());

        return values;
    }

    /**
     * Its only caller is QueryCallable.call. The lock is held for the whole read and released only
     * after the cursor and handle close. No rows gives an empty array, not null.
     */
    private KeyEntry[] queryKeys(String sql, String[] args) {

        List<KeyEntry> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {

            lock.lock();
            db = getReadableDatabase();
            cursor = db.rawQuery(sql, args);

            if (cursor.moveToFirst()) {
                do {
                    KeyEntry key = readKey(cursor);
                    list.add(key);
                } while (cursor.moveToNext());
            }

        } finally {

            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }

            lock.unlock();
        }

        return list.toArray(new KeyEntry[list.size()]);
    }

    @Override
    public KeyEntry[] findByAaidAndApp(String aaid, String appId) {

        return queryAsync("SELECT * FROM keys WHERE aaid = ? AND app_id = ? ORDER BY created_dtm DESC",
                String.valueOf(aaid), String.valueOf(appId));
    }

    @Override
    public KeyEntry[] findByAppId(String appId) {

        return queryAsync("SELECT * FROM keys WHERE app_id = ?", String.valueOf(appId));
    }

    /**
     * Expects at most one row per aaid and key_id pair. No rows gives null, and more than one
     * throws a RuntimeException.
     */
    @Override
    public KeyEntry findByAaidAndKeyId(String aaid, String keyId) {

        KeyEntry[] keys = queryAsync("SELECT * FROM keys WHERE aaid = ? AND key_id = ?",
                String.valueOf(aaid), String.valueOf(keyId));

        if (keys.length == 0) {
            return null;
        }

        if (keys.length > 1) {
            throw new RuntimeException("More than one key found with AAID: " + aaid + " and key ID: " + keyId);
        }

        return keys[0];
    }

    /**
     * COUNT(DISTINCT username) skips NULL usernames. The aggregate always yields one row, and a
     * null task result maps to 0.
     */
    @Override
    public int countDistinctUsers() {

        Integer result = TaskExecutor.submitAndWait(() -> {

            int numUsers = 0;
            SQLiteDatabase db = null;
            Cursor cursor = null;

            try {

                lock.lock();
                db = getReadableDatabase();
                cursor = db.rawQuery("SELECT COUNT(DISTINCT username) FROM keys", null);

                if (cursor.moveToFirst()) {
                    numUsers = cursor.getInt(0);
                }

            } finally {

                if (cursor != null) {
                    cursor.close();
                }

                if (db != null) {
                    db.close();
                }

                lock.unlock();
            }

            return numUsers;
        });

        return (result != null) ? result : 0;
    }

    @Override
    public KeyEntry[] findByAppAndUser(String appId, String username) {

        return queryAsync("SELECT * FROM keys WHERE app_id = ? AND username = ?",
                String.valueOf(appId), String.valueOf(username));
    }

    @Override
    public KeyEntry[] findByAaidAppAndUser(String aaid, String appId, String username) {

        return queryAsync("SELECT * FROM keys WHERE aaid = ? AND app_id = ? AND username = ? ORDER BY created_dtm DESC",
                String.valueOf(aaid), String.valueOf(appId), String.valueOf(username));
    }

    /**
     * Returns true whenever a migration was pending, whether or not decryption succeeded.
     */
    @Override
    public boolean migrateLegacyData() {

        // Opening the database triggers onUpgrade, which may flag a pending migration
        SQLiteDatabase db = getWritableDatabase();

        if (db != null) {
            db.close();
        }

        if (KeysDatabaseHelper.getMigrationPending()) {

            Decryptor decryptor = DecryptorFactory.getDecryptor(getContext());

            // All rows are decrypted before any is rewritten, so one bad row aborts the pass,
            // leaves every row unchanged and is only logged. Otherwise updateKey writes each entry
            // back with plain-text counters.
            try {

                KeyEntry[] keysArray = readAllDecrypted(decryptor);
                for (KeyEntry key : keysArray) {
                    updateKey(key);
                }
            } catch (Exception e) {

                Logger2.logError("Failed to decrypt database");
                Logger2.logError(Logger2.getStackTrace(e));
            }

            // Cleared even after a failure, so later calls return false unless onUpgrade flags it
            // again.
            KeysDatabaseHelper.setMigrationPending(false);
            return true;
        }

        return false;
    }

    /**
     * Deletes rows matching both aaid and keyId in a TaskExecutor.submit task, and only logs the
     * count. Unlike the finders, it binds the arguments as given, without String.valueOf.
     */
    @Override
    public void deleteByAaidAndKeyId(String aaid, String keyId) {

        TaskExecutor.submit(() -> {

            SQLiteDatabase db = null;

            try {

                lock.lock();
                db = getWritableDatabase();
                int rowsDeleted = db.delete(
                        "keys",
                        "aaid = ? AND key_id = ?",
                        new String[]{aaid, keyId});

                Logger2.logDebug("Rows deleted: " + rowsDeleted);

            } finally {

                if (db != null) {
                    db.close();
                }

                lock.unlock();
            }
        });
    }

    /**
     * Like queryKeys, but it decrypts the counters of each row, runs on the calling thread and
     * opens a writable handle. An exception from any row propagates after cleanup.
     */
    private KeyEntry[] readAllDecrypted(Decryptor decryptor) throws Exception {

        List<KeyEntry> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {

            lock.lock();
            db = getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM keys", null);

            if (cursor.moveToFirst()) {
                do {
                    KeyEntry key = readDecryptedKey(cursor, decryptor);
                    list.add(key);
                } while (cursor.moveToNext());
            }

        } finally {

            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }

            lock.unlock();
        }

        return list.toArray(new KeyEntry[list.size()]);
    }

    private KeyEntry readKey(Cursor cursor) {

        int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        KeyEntry key = new KeyEntry(id);

        key.setAppId(cursor.getString(cursor.getColumnIndexOrThrow("app_id")));
        key.setAaid(cursor.getString(cursor.getColumnIndexOrThrow("aaid")));
        key.setKeyId(cursor.getString(cursor.getColumnIndexOrThrow("key_id")));
        key.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
        key.setCreated(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created_dtm"))));
        key.setUnlockCounter(cursor.getString(cursor.getColumnIndexOrThrow("unlock_counter")));
        key.setReenrolCounter(cursor.getString(cursor.getColumnIndexOrThrow("reenrol_counter")));
        key.setKeyStoreType(cursor.getString(cursor.getColumnIndexOrThrow("key_store_type")));

        return key;
    }

    /**
     * Only unlock_counter and reenrol_counter are decrypted: each is Base64URL-decoded, decrypted
     * and made a String with the platform default charset. All other columns are read as in
     * readKey.
     */
    private KeyEntry readDecryptedKey(Cursor cursor, Decryptor decryptor) throws Exception {

        KeyEntry key = new KeyEntry(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        key.setAppId(cursor.getString(cursor.getColumnIndexOrThrow("app_id")));
        key.setAaid(cursor.getString(cursor.getColumnIndexOrThrow("aaid")));
        key.setKeyId(cursor.getString(cursor.getColumnIndexOrThrow("key_id")));
        key.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
        key.setCreated(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created_dtm"))));
        key.setKeyStoreType(cursor.getString(cursor.getColumnIndexOrThrow("key_store_type")));

        String unlockCounter = cursor.getString(cursor.getColumnIndexOrThrow("unlock_counter"));
        unlockCounter = new String(decryptor.decrypt(UafMessageUtils.decodeBase64URL(unlockCounter)));
        key.setUnlockCounter(unlockCounter);

        String reenrolCounter = cursor.getString(cursor.getColumnIndexOrThrow("reenrol_counter"));
        reenrolCounter = new String(decryptor.decrypt(UafMessageUtils.decodeBase64URL(reenrolCounter)));
        key.setReenrolCounter(reenrolCounter);

        return key;
    }

    /**
     * Carries one SQL string and its arguments so queryKeys can run as a Callable. As an inner
     * class it uses the enclosing KeyStore's lock and database.
     */
    private class QueryCallable implements Callable<KeyEntry[]> {

        private final String sql;
        private final String[] args;

        public QueryCallable(String sql, String[] args) {
            this.sql = sql;
            this.args = args;
        }

        @Override
        public KeyEntry[] call() {
            return queryKeys(sql, args);
        }
    }
}
