/*
 * Stores calculations in a SQLite table named history and runs every operation as a Task. Each
 * public factory wraps a Work body in a Task. execute then runs that body on one shared background
 * thread, opens a fresh helper for each run, and posts the outcome to the main looper. After a
 * successful run the callback gets onSuccess(item), only when the Work set task.item, and then
 * onComplete(result). When the run throws a RuntimeException the callback gets onFail(null)
 * instead. The callback must be attached before execute; refresh attaches it itself.
 */
package com.lorretec.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The saved calculations, in SQLite. Each call returns a task that runs off the main thread and
 * answers on it.
 */
public final class HistoryStore {
    private static final String TABLE = "history";
    /**
     * One worker thread, so database tasks run one at a time in the order execute was called.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private HistoryStore() {
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Schema version 1. onUpgrade does nothing, so any schema change would also need code
            // there.
            super(context, "history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT ids keep growing, and query uses them to break ties between equal
            // times.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER NOT NULL, "
                    + "expression TEXT NOT NULL, result TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The Work receives its own Task so it can set task.item for onSuccess.
     */
    private interface Work<T, R> {
        R run(SQLiteDatabase db, Task<T, Integer, R> task);
    }

    public static final class Task<T, P, R> {
        private final Work<T, R> work;
        private TaskCallback<T, P, R> callback;
        /**
         * Written by the Work on the worker thread and read later in the runnable posted to the
         * main thread.
         */
        private T item;

        private Task(Work<T, R> work) {
            this.work = work;
        }

        public Task<T, P, R> setCallback(TaskCallback<T, P, R> callback) {
            this.callback = callback;
            return this;
        }

        @SuppressWarnings("unchecked")
        public void execute() {
            // The context and the main-looper Handler are captured on the calling thread, before
            // the work is queued.
            final Context context = AppGlobals.getContext();
            final Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    R result;
                    // try-with-resources closes the helper, and its database, after every task.
                    // getWritableDatabase runs onCreate the first time the file is opened.
                    try (Helper helper = new Helper(context)) {
                        // The cast only reinterprets P as Integer to fit Work's signature.
                        // Generics are erased, so nothing is checked at runtime.
                        result = work.run(helper.getWritableDatabase(), (Task<T, Integer, R>) (Task<?, ?, ?>) Task.this);
                    } catch (RuntimeException e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFail(null);
                                }
                            }
                        });
                        // Returning here means no onSuccess or onComplete follows a failure.
                        return;
                    }
                    final R answer = result;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback == null) {
                                return;
                            }
                            // Of these factories only insert sets item, so onSuccess fires only
                            // for inserts.
                            if (item != null) {
                                callback.onSuccess(item);
                            }
                            callback.onComplete(answer);
                        }
                    });
                }
            });
        }
    }

    private static List<HistoryEntry> query(SQLiteDatabase db) {
        List<HistoryEntry> entries = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE, new String[]{"_id", "time", "expression", "result"},
                null, null, null, null, "time ASC, _id ASC")) {
            while (cursor.moveToNext()) {
                HistoryEntry entry = new HistoryEntry();
                entry.id = cursor.getLong(0);
                entry.time = cursor.getLong(1);
                entry.expression = cursor.getString(2);
                entry.result = cursor.getString(3);
                entries.add(entry);
            }
        }
        return entries;
    }

    /** All entries, oldest first; null when there are none. */
    public static Task<HistoryEntry, Integer, List<HistoryEntry>> loadAll() {
        return new Task<>(new Work<HistoryEntry, List<HistoryEntry>>() {
            @Override
            public List<HistoryEntry> run(SQLiteDatabase db, Task<HistoryEntry, Integer, List<HistoryEntry>> task) {
                List<HistoryEntry> entries = query(db);
                // Callers get null rather than an empty list in onComplete when the table has no
                // rows.
                return entries.isEmpty() ? null : entries;
            }
        });
    }

    /** Deletes the stored history; the given list is what the panel showed. */
    public static Task<HistoryEntry, Integer, List<HistoryEntry>> deleteAll(List<HistoryEntry> shown) {
        return new Task<>(new Work<HistoryEntry, List<HistoryEntry>>() {
            @Override
            public List<HistoryEntry> run(SQLiteDatabase db, Task<HistoryEntry, Integer, List<HistoryEntry>> task) {
                db.delete(TABLE, null, null);
                // The table is emptied whatever the given list holds, and onComplete gets an empty
                // list.
                return Collections.emptyList();
            }
        });
    }

    /** Saves a calculation now; onSuccess gets the new entry. */
    public static Task<HistoryEntry, Integer, List<HistoryEntry>> insert(final String result, final String expression) {
        return new Task<>(new Work<HistoryEntry, List<HistoryEntry>>() {
            @Override
            public List<HistoryEntry> run(SQLiteDatabase db, Task<HistoryEntry, Integer, List<HistoryEntry>> task) {
                HistoryEntry entry = new HistoryEntry();
                // The timestamp is taken when the task runs on the worker thread, not when
                // insert() is called.
                entry.time = System.currentTimeMillis();
                entry.expression = expression;
                entry.result = result;
                ContentValues values = new ContentValues();
                values.put("time", entry.time);
                values.put("expression", expression);
                values.put("result", result);
                // SQLiteDatabase.insert returns the new row id, or -1 on failure.
                entry.id = db.insert(TABLE, null, values);
                task.item = entry;
                return Collections.singletonList(entry);
            }
        });
    }

    /** Writes every saved entry again in the current decimal symbols (FormulaFormatter). */
    public static Task<HistoryEntry, Integer, List<HistoryEntry>> refresh(TaskCallback<HistoryEntry, Integer, List<HistoryEntry>> callback) {
        return new Task<HistoryEntry, Integer, List<HistoryEntry>>(new Work<HistoryEntry, List<HistoryEntry>>() {
            @Override
            public List<HistoryEntry> run(SQLiteDatabase db, Task<HistoryEntry, Integer, List<HistoryEntry>> task) {
                // Run this once for each change of the decimal choice. FormulaFormatter swaps the
                // two symbols, so a second run with no change in between swaps them back.
                List<HistoryEntry> entries = query(db);
                for (HistoryEntry entry : entries) {
                    entry.expression = FormulaFormatter.format(entry.expression);
                    entry.result = FormulaFormatter.format(entry.result);
                    ContentValues values = new ContentValues();
                    values.put("expression", entry.expression);
                    values.put("result", entry.result);
                    // Each row is matched by the id read from it in the same task.
                    db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(entry.id)});
                }
                return entries;
            }
        }).setCallback(callback);
    }
}
