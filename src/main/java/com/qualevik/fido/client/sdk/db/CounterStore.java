/*
 * Stores per-AAID registration and signature counters in the counters table that
 * CountersDatabaseHelper creates. It also rewrites rows whose counters were kept encrypted.
 * Updates, inserts and lookups run through TaskExecutor. clear and the migration read run on the
 * calling thread. Each query, insert, update and delete takes the instance lock, opens a handle
 * and closes it before unlocking. migrateLegacyData opens the database before checking the static
 * flag, because opening is what runs onUpgrade, which can set that flag.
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
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class CounterStore extends CountersDatabaseHelper implements CounterRepository {

    private final Context context;
    /**
     * Orders database work done through this instance only; work done through another CounterStore
     * object is not ordered by it.
     */
    private final ReentrantLock lock = new ReentrantLock();

    public CounterStore(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Rewrites aaid and both counters of the row whose _id equals counters.getId(), inside a
     * TaskExecutor.submit task. Nothing reports whether a row matched, and an id with no row
     * changes nothing.
     */
    @Override
    public void updateCounter(CounterEntry counters) {

        TaskExecutor.submit(() -> {

            ContentValues values = toContentValues(counters);
            String selection = "_id = ?";
            String selectionArgs[] = {Integer.toString(counters.getId())};

            // The lock is taken before the handle opens. The finally still releases it if
            // getWritableDatabase throws, since try-with-resources runs finally after a failed
            // resource initialisation.
            lock.lock();
            try (SQLiteDatabase db = getWritableDatabase()) {

                db.update("counters", values, selection, selectionArgs);
            } finally {

                lock.unlock();
            }
        });
    }

    /**
     * Adds a row and lets SQLite assign _id. insert returns -1 on failure and AUTOINCREMENT ids
     * start at 1, so id > 0 means the row was stored. A null result from submitAndWait also counts
     * as failure.
     */
    @Override
    public boolean insertCounter(CounterEntry counters) {

        Boolean result = TaskExecutor.submitAndWait(() -> {

            ContentValues values = toContentValues(counters);
            boolean ok = false;
            SQLiteDatabase db = null;

            try {

                lock.lock();
                db = getWritableDatabase();
                long id = db.insert("counters", null, values);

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

    protected Context getContext() {

        return this.context;
    }

    /**
     * Deletes every row directly on the calling thread, not through TaskExecutor.
     */
    @Override
    public void clear() {

        lock.lock();
        try (SQLiteDatabase db = getWritableDatabase()) {

            int rowsDeleted = db.delete("counters", null, new String[]{});

            Logger2.logDebug("Clear counters table. Rows deleted: " + rowsDeleted);
        } finally {

            lock.unlock();
        }
    }

    /**
     * Counters are written as decimal text through Integer.valueOf(...).toString(), so 7 is stored
     * as "7". _id is left out, so update keeps the row id and insert gets a new one.
     */
    private ContentValues toContentValues(CounterEntry counters) {

        ContentValues values = new ContentValues();

        values.put("aaid", counters.getAaid());
        values.put("registration_counter", Integer.valueOf(counters.getRegistrationCounter()).toString());
        values.put("signature_counter", Integer.valueOf(counters.getSignatureCounter()).toString());

        return values;
    }

    /**
     * Returns the one row for aaid, or null when there is none. String.valueOf turns a null aaid
     * into the text "null", which is then matched literally.
     */
    @Override
    public CounterEntry findByAaid(String aaid) {

        return TaskExecutor.submitAndWait(() -> {

            List<CounterEntry> list = new ArrayList<>();
            SQLiteDatabase db = null;
            Cursor cursor = null;

            String sql = "SELECT * FROM counters WHERE aaid = ?";

            try {

                lock.lock();
                db = getReadableDatabase();

                cursor = db.rawQuery(sql, new String[]{String.valueOf(aaid)});

                if (cursor.moveToFirst()) {
                    do {
                        CounterEntry counters = readCounter(cursor);
                        list.add(counters);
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

            if (list.size() == 0) {
                return null;
            }

            // Two or more rows for one AAID are treated as an error: the method throws rather than
            // choose one.
            if (list.size() > 1) {
                throw new RuntimeException("More than one counters entry found with AAID: " + aaid);
            }

            return list.get(0);
        });
    }

    /**
     * Returns true when a migration was flagged and handled, and false otherwise.
     */
    @Override
    public boolean migrateLegacyData() {

        // Opening the database triggers onUpgrade, which may flag a pending migration
        SQLiteDatabase db = getWritableDatabase();

        if (db != null) {
            db.close();
        }

        if (CountersDatabaseHelper.getMigrationPending()) {

            Decryptor decryptor = DecryptorFactory.getDecryptor(getContext());

            // Every row is decrypted before any is written back. One undecryptable row throws
            // before any updateCounter call, so no row is rewritten, and the error is only logged.
            try {

                CounterEntry[] keysArray = readAllDecrypted(decryptor);
                for (CounterEntry counters : keysArray) {
                    updateCounter(counters);
                }
            } catch (Exception e) {

                Logger2.logError("Failed to decrypt database");
                Logger2.logError(Logger2.getStackTrace(e));
            }

            // The flag is cleared and true returned even after a decryption failure. Later calls
            // return false unless onUpgrade sets the flag again.
            CountersDatabaseHelper.setMigrationPending(false);
            return true;
        }

        return false;
    }

    /**
     * Runs on the calling thread under the lock. An exception from any row propagates once the
     * finally has closed the cursor and the handle.
     */
    private CounterEntry[] readAllDecrypted(Decryptor decryptor) throws Exception {

        List<CounterEntry> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {

            lock.lock();
            db = getReadableDatabase();

            cursor = db.rawQuery("SELECT * FROM counters", null);

            if (cursor.moveToFirst()) {
                do {
                    CounterEntry counters = readDecryptedCounter(cursor, decryptor);
                    list.add(counters);
                } while(cursor.moveToNext());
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

        return list.toArray(new CounterEntry[list.size()]);
    }

    private CounterEntry readCounter(Cursor cursor) {

        int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        CounterEntry counters = new CounterEntry(id);

        counters.setAaid(cursor.getString(cursor.getColumnIndexOrThrow("aaid")));
        counters.setRegistrationCounter(cursor.getString(cursor.getColumnIndexOrThrow("registration_counter")));
        counters.setSignatureCounter(cursor.getString(cursor.getColumnIndexOrThrow("signature_counter")));

        return counters;
    }

    /**
     * Same mapping as readCounter, but each counter is Base64URL-decoded and decrypted, then
     * turned into a String with the platform default charset.
     */
    private CounterEntry readDecryptedCounter(Cursor cursor, Decryptor decryptor) throws Exception {

        CounterEntry counterOne = new CounterEntry(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        counterOne.setAaid(cursor.getString(cursor.getColumnIndexOrThrow("aaid")));

        String unlockCounter = cursor.getString(cursor.getColumnIndexOrThrow("registration_counter"));
        unlockCounter = new String(decryptor.decrypt(UafMessageUtils.decodeBase64URL(unlockCounter)));
        counterOne.setRegistrationCounter(unlockCounter);

        String reenrollCounter = cursor.getString(cursor.getColumnIndexOrThrow("signature_counter"));
        reenrollCounter = new String(decryptor.decrypt(UafMessageUtils.decodeBase64URL(reenrollCounter)));
        counterOne.setSignatureCounter(reenrollCounter);

        return counterOne;
    }
}
