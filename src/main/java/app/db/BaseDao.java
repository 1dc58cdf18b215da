package app.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.lifecycle.ForegroundMonitor;
import app.model.DbRecord;

import java.util.ArrayList;

/**
 * Base for table-specific DAOs. Write methods catch every exception, log it under the table name
 * and return 0 instead of throwing.
 */
public abstract class BaseDao
{
    protected SQLiteDatabase database;
    protected String tableName;

    /**
     * Constructor
     *
     * @param context   the context of the calling class
     * @param tableName name of the table the implemented Dao is for
     */
    public BaseDao(Application context, String tableName)
    {
        // Shares the database handle held by the ForegroundMonitor singleton, so constructing a
        // DAO throws IllegalStateException when the manifest meta-data is missing.
        database = ForegroundMonitor.getInstance(context).getDbHelper().getDatabase();
        this.tableName = tableName;
    }

    /**
     * Close a Cursor object
     *
     * @param cursor
     */
    protected final void closeCursor(Cursor cursor)
    {
        if (cursor != null && !cursor.isClosed()) cursor.close();
    }

    /**
     * Delete whole table for the Dao implementation
     *
     * @return number of affected rows
     * @see SQLiteDatabase#delete
     */
    public final int deleteAll()
    {
        // "1" as the WHERE clause matches every row, and SQLiteDatabase.delete then returns the
        // number of rows removed.
        return deleteRows("1", null);
    }

    /**
     * Delete selected table for the Dao implementation
     *
     * @param whereClause A filter declaring which rows to delete, formatted as an
     *                    SQL WHERE clause (excluding the WHERE itself). Passing null will
     *                    delete all rows.
     * @param whereArgs   You may include ?s in selection, which will be replaced by
     *                    the values from whereArgs. The values will be bound as Strings.
     * @return  number of affected rows
     */
    public final int deleteRows(String whereClause, String[] whereArgs)
    {
        try
        {
            return database.delete(tableName, whereClause, whereArgs);
        }
        catch (Exception e)
        {
            Log.e(tableName, "deleteData()", e);
            // A failure returns 0, the same value as a filter that matched no rows.
            return 0;
        }
    }

    /**
     * Get all rows from table for the Dao implementation
     *
     * @return ArrayList containing DbRecord object
     */
    public final ArrayList<DbRecord> findAll()
    {
        // Passes no filter; what a null selection returns is decided by each findWhere
        // implementation.
        return findWhere(null, null);
    }

    protected abstract ArrayList<DbRecord> findWhere(String selection, String[] selectionArgs);

    /**
     * Insert one row into table for the Dao implementation
     *
     * @param row DbRecord object containing values to be inserted
     * @return if the insertion succeed, return the id of the newly inserted row,
     * otherwise return '0'.
     */
    public final long insertRow(DbRecord row)
    {
        try
        {
            // toUpdate false asks the subclass for the values needed for an insert.
            return database.insert(tableName, null, toContentValues(row, false));
        }
        catch (Exception e)
        {
            Log.e(tableName, "insertData()", e);
            // Exceptions map to 0. SQLiteDatabase.insert also returns -1 for errors it reports
            // without throwing, so both 0 and -1 mean nothing was inserted.
            return 0;
        }
    }

    /**
     * Update selected rows in the table with the passed ContentValues for the Dao implementation
     *
     * @param values ContentValues containing values to be updated in the table
     * @param where  A filter declaring which rows to update, formatted as an SQL WHERE clause
     *                    (excluding the WHERE itself). Passing null will update all rows.
     * @param args   You may include ?s in whereClause, which will be replaced by the values
     *                    from whereArgs. The values will be bound as Strings.
     * @return  number of affected rows
     */
    public final int updateRows(ContentValues values, String where, String[] args)
    {
        try
        {
            return database.update(tableName, values, where, args);
        }
        catch (Exception e)
        {
            Log.e(tableName, "updateData()", e);
            return 0;
        }
    }

    /**
     * Converting a DbRecord to ContentValues Object
     *
     * @param record the DbRecord to be converted
     * @param toUpdate whether to fill values required for insertion or update. default is for insert
     * @return the converted record as ContentValues
     */
    protected abstract ContentValues toContentValues(DbRecord record, boolean toUpdate);

}
