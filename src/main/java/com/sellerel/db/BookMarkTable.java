/*
 * Persists bookmark records in the SQLite table "bookmarks" on top of BaseDao. toContentValues
 * flattens a BookMark into column values, stamping both date columns with the current time and
 * setting status to 1. getBookMarks reads matching rows back into BookMark objects, newest first.
 * The public column-name fields are shared by the schema, the writer and the reader, which keeps
 * the three aligned.
 */
package com.sellerel.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import app.model.DbRecord;
import app.db.BaseDao;

import com.sellerel.model.db.BookMark;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookMarkTable extends BaseDao {

    /**
     * Column names are plain static strings, not final. Reassigning one at runtime changes the
     * name the writer and reader use, but not CREATE_TABLE, which was built when the class loaded.
     */
    public static String idColumn                 = "ID";
    public static String noteIdColumn             = "NOTE_ID";
    public static String courseIdColumn           = "COURSE_ID";
    public static String moduleIdColumn           = "MODULE_ID";
    public static String unitIdColumn             = "UNIT_ID";
    public static String thumbnailUrlColumn       = "THUMBNAILURL";
    public static String localThumbnailPathColumn = "LOCAL_THUMBNAIL_PATH";
    public static String statusColumn             = "STATUS";
    public static String titleColumn              = "TITLE";
    public static String descriptionColumn        = "DESCRIPTION";
    public static String createdAtColumn          = "CREATED_AT";
    public static String updatedAtColumn          = "UPDATED_AT";
    public static String playerPositionColumn     = "PLAYER_POSITION";

    /**
     * SQLite assigns ID because toContentValues never puts it. PLAYER_POSITION is declared "long",
     * which SQLite gives numeric affinity, so whole numbers come back through getLong.
     */
    public static final String CREATE_TABLE = "create table bookmarks(" +
            idColumn + " integer primary key autoincrement, " +
            noteIdColumn + " text, " +
            courseIdColumn + " text," +
            unitIdColumn + " text," +
            moduleIdColumn + " text," +
            thumbnailUrlColumn + " text," +
            localThumbnailPathColumn + " text," +
            statusColumn + " integer," +
            titleColumn + " text," +
            descriptionColumn + " text," +
            createdAtColumn + " text," +
            updatedAtColumn + " text," +
            playerPositionColumn + " long);";



    /**
     * Both arguments go straight to BaseDao, which supplies the database handle that getBookMarks
     * queries.
     */
    public BookMarkTable(Application application,String db) {
        super(application, db);
    }

    /**
     * The boolean flag is not read, so every call yields the same values and both CREATED_AT and
     * UPDATED_AT get the current time.
     */
    @Override
    protected ContentValues toContentValues(DbRecord r, boolean b) {
        //Current date
        Date date = new Date();
        // The fields are fixed-width and zero-padded, so the text sorts in time order, which the
        // CREATED_AT DESC ordering in getBookMarks depends on. The pattern uses the device's
        // default time zone.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);

        // A record of any other DbRecord type fails here with ClassCastException.
        BookMark record      = (BookMark) r;
        ContentValues values = new ContentValues();

        values.put(noteIdColumn,record.getNoteId());
        values.put(courseIdColumn,record.getCourseId());
        values.put(unitIdColumn,record.getUnitId());
        values.put(moduleIdColumn,record.getModuleId());
        values.put(localThumbnailPathColumn,record.getLocalThumbNailPath());
        values.put(thumbnailUrlColumn,record.getThumbnailUrl());
        // Status is written as 1 whatever the record holds.
        values.put(statusColumn,1);
        values.put(titleColumn,record.getTitle());
        values.put(descriptionColumn,record.getDescription());
        values.put(createdAtColumn,currentDate);
        values.put(updatedAtColumn,currentDate);
        values.put(playerPositionColumn,record.getPlayerPosition());

        return values;
    }

    @Override
    protected ArrayList<DbRecord> findWhere(String whereClause, String[] selectionArgs) {
        return null;
    }


    /**
     * Passes the clause and arguments to SQLiteDatabase.query, so ? placeholders are filled from
     * selectionArgs in order and a null clause selects every row. Returns an empty list, never
     * null, when nothing matches or the query fails.
     */
    public List<BookMark> getBookMarks(String whereClause, String[] selectionArgs) {
        // A list of BookMarks to return.
        List<BookMark> bookMarks = new ArrayList<>();
        Cursor cursor       = null;
        try {
            //Query bookmarks matching the given selection, newest first.
            cursor =  this.database.query(true, "bookmarks", null,
                    whereClause, selectionArgs,
                    null, null, createdAtColumn + " DESC",
                    null);
            // Iterate over the cursor.
            if (cursor.moveToFirst()) {
                // Each row is mapped column by column into a fresh BookMark, including ID and the
                // stored status.
                do {
                    BookMark bookMark = new BookMark();
                    bookMark.setCourseId(cursor.getString(cursor.getColumnIndex(courseIdColumn)));
                    bookMark.setUnitId(cursor.getString(cursor.getColumnIndex(unitIdColumn)));
                    bookMark.setModuleId(cursor.getString(cursor.getColumnIndex(moduleIdColumn)));
                    bookMark.setLocalThumbNailPath(cursor.getString(cursor.getColumnIndex(localThumbnailPathColumn)));
                    bookMark.setThumbnailUrl(cursor.getString(cursor.getColumnIndex(thumbnailUrlColumn)));
                    bookMark.setStatus(cursor.getInt(cursor.getColumnIndex(statusColumn)));
                    bookMark.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));
                    bookMark.setDescription(cursor.getString(cursor.getColumnIndex(descriptionColumn)));
                    bookMark.setCreatedAt(cursor.getString(cursor.getColumnIndex(createdAtColumn)));
                    bookMark.setUpdatedAt(cursor.getString(cursor.getColumnIndex(updatedAtColumn)));
                    bookMark.setNoteId(cursor.getString(cursor.getColumnIndex(noteIdColumn)));
                    bookMark.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                    bookMark.setPlayerPosition(cursor.getLong(cursor.getColumnIndex(playerPositionColumn)));
                    bookMarks.add(bookMark);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors are only printed, and rows added before the failure stay in the returned
            // list.
            e.printStackTrace();
        } finally {
            // cursor is still null when query itself threw.
            if (cursor != null) {
                closeCursor(cursor);
            }
        }
        return bookMarks;
    }

}
