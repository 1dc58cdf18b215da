/*
 * Creates the app's SQLite tables from a static list of create statements and applies column
 * changes when the schema version rises. getDatabase opens one writable database on first use and
 * caches it, so every later caller shares that handle.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sellerel.db.BookMarkTable;
import com.sellerel.db.FileDetailsTable;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Every new Create statement should be added to this list
     */
    public static final ArrayList<String> createStatements = new ArrayList<String>();
    /**
     * Upgrade statements per old version; get(0) holds the statements
     * run when upgrading from version 1.
     */
    public static final ArrayList<ArrayList<String>> upgradeStatements = new ArrayList<ArrayList<String>>();

    // The app's tables, registered before any helper can open the database.
    static {
        createStatements.add(FileDetailsTable.CREATE_TABLE);
        createStatements.add(BookMarkTable.CREATE_TABLE);
    }

    /**
     * Cached writable handle, null until the first getDatabase call.
     */
    private SQLiteDatabase mDatabase;
    private String logTag = "BaseSqliteOpenHelper";

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The first call opens the database, which runs onCreate or onUpgrade if needed; later calls
     * skip that and return the cached handle.
     */
    public SQLiteDatabase getDatabase() {
        if (mDatabase == null) {
            mDatabase = getWritableDatabase();
        }

        return mDatabase;
    }

    /**
     * Runs only when the database file does not exist yet, executing the registered statements in
     * list order.
     */
    public void onCreate(SQLiteDatabase db) {
        Log.i(logTag, "Tables creation start.");
        for (String stmt : createStatements) {
            db.execSQL(stmt);
        }
        Log.i(logTag, "Tables creation end.");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(logTag, "DB upgrade.");

        // These two column additions run on every upgrade, whatever oldVersion is.
        db.execSQL("ALTER TABLE file_details ADD timestamp TEXT");
        db.execSQL("ALTER TABLE file_details ADD size TEXT");

        // The extra registered statements run only when upgrading from version 1.
        if (oldVersion == 1) {
            for (String stmt : upgradeStatements.get(0)) {
                db.execSQL(stmt);
            }
        }
    }
}
