/*
 * Provides one process-wide Room database over the games table and seeds it from a bundled JSON
 * asset. getInstance builds the database lazily with double-checked locking on the volatile
 * instance field, and registers a creation callback so that loadCatalogue runs only when the
 * database file is first created, not on later opens. loadCatalogue reads the whole asset into
 * memory, parses it as a JSON array and inserts each object as a row.
 */
package com.veldemex.gamebox.mgb2.mgb1;

import app.data.db.GameDao;
import app.data.model.CommonHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * The game catalogue. It is filled once, when the database is created, from the games listed in
 * the asset CATALOGUE.
 */
@Database(entities = {CommonHelper.class}, version = 1, exportSchema = false)
public abstract class GamesDatabase extends RoomDatabase {
    public static final String CATALOGUE = "catalogue.json";

    // Volatile so that a thread seeing a non-null value at the unsynchronized first check also
    // sees the fully built database.
    public static volatile GamesDatabase instance;

    public abstract GameDao gameDao();

    public static GamesDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (GamesDatabase.class) {
                if (instance == null) {
                    // The application context is used so the singleton does not keep the activity
                    // or other short-lived context passed in.
                    final Context appContext = context.getApplicationContext();
                    instance = Room.databaseBuilder(appContext, GamesDatabase.class, "games.db")
                            .addCallback(new Callback() {
                                @Override
                                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                    loadCatalogue(appContext, db);
                                }
                            })
                            .build();
                }
            }
        }
        return instance;
    }

    /**
     * Each object of the asset's array is one row; its keys are column names.
     */
    public static void loadCatalogue(Context context, SupportSQLiteDatabase db) {
        // try-with-resources closes the asset stream whether parsing succeeds or throws.
        try (InputStream in = context.getAssets().open(CATALOGUE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies in chunks of up to 8192 bytes until read returns -1 at end of stream, so the
            // whole asset is held in memory before parsing.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding happens only after all bytes are read, so a multi-byte UTF-8 character
            // split across two chunks is not broken.
            JSONArray games = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < games.length(); i++) {
                JSONObject game = games.getJSONObject(i);
                ContentValues row = new ContentValues();
                for (Iterator<String> keys = game.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // getString turns JSON numbers and booleans into their text form, so every
                    // column value is put as a string.
                    row.put(key, game.getString(key));
                }
                // With CONFLICT_REPLACE, two objects with the same primary key leave only the
                // later one.
                db.insert("games", SQLiteDatabase.CONFLICT_REPLACE, row);
            }
        } catch (IOException | JSONException e) {
            // A missing or malformed asset surfaces as an unchecked exception to the code opening
            // the database.
            throw new IllegalStateException("Cannot read the catalogue " + CATALOGUE, e);
        }
    }
}
