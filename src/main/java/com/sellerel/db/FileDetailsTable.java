/*
 * Tracks per-module file records in the SQLite table "file_details", with the module itself
 * serialized as JSON in the data column. toContentValues writes a FileDetails, and the readers
 * rebuild FileDetails, Module or Unit objects, parsing data back through Module's string
 * constructor. Rows are selected or changed by unit, module, course or url, and the text status
 * values '1' and '2' filter most reads and some deletes. Errors are printed or logged and turned
 * into empty lists, null, "0" or no change, except in getDownloadedByCourse, whose query can throw
 * to the caller.
 */
package com.sellerel.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import app.model.DbRecord;
import app.db.BaseDao;

import com.sellerel.model.db.FileDetails;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.model.mycoursedetails.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each delete and update runs a single statement on the inherited database handle and logs the
 * affected row count at debug level.
 */
public class FileDetailsTable extends BaseDao {

    /**
     * The "file_details" table. data holds the module's JSON; status, timestamp and size are text.
     */
    public static final String CREATE_TABLE = "create table file_details(" +
            "primary_key integer primary key autoincrement, " +
            "course_id text," +
            "unit_id text," +
            "module_id text," +
            "status text," +
            "file_name text," +
            "content_type text," +
            "course_name text," +
            "unit_name text," +
            "module_name text," +
            "url text," +
            "data text," +
            "timestamp text," +
            "size text);";

    /**
     * Passes the application and database name to BaseDao, which owns the database handle used
     * throughout.
     */
    public FileDetailsTable(Application application, String db) {
        super(application, db);
    }

    /**
     * The clause is appended right after "file_details" with no space or WHERE added, so callers
     * must supply both, as in " where unit_id = ?". A null clause selects every row. The timestamp
     * and size columns are not copied into the returned records.
     */
    @Override
    public ArrayList<DbRecord> findWhere(String whereClause, String[] selectionArgs) {
        // A list of FileDetails to return.
        ArrayList<DbRecord> fileDetails = new ArrayList<>();
        Cursor cursor                   = null;
        try {
            //Query file details with the optional where clause appended.
            String query = "Select * from file_details" + (whereClause == null ? "" : whereClause);
            // selectionArgs fill the ? placeholders of the appended clause in order.
            cursor =  this.database.rawQuery(query, selectionArgs);
            // Iterate over the cursor.
            if (cursor.moveToFirst()) {
                do {
                    // Get the data into array, or class variable.
                    FileDetails details = new FileDetails();
                    details.setPrimaryKey(cursor.getInt(cursor.getColumnIndex("primary_key")));
                    details.setCourseId(cursor.getString(cursor.getColumnIndex("course_id")));
                    details.setUnitId(cursor.getString(cursor.getColumnIndex("unit_id")));
                    details.setModuleId(cursor.getString(cursor.getColumnIndex("module_id")));
                    details.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    details.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                    details.setContentType(cursor.getString(cursor.getColumnIndex("content_type")));
                    details.setCourseName(cursor.getString(cursor.getColumnIndex("course_name")));
                    details.setUnitName(cursor.getString(cursor.getColumnIndex("unit_name")));
                    details.setModuleName(cursor.getString(cursor.getColumnIndex("module_name")));
                    details.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    // Module parses the stored JSON. If that throws, the catch below ends the loop
                    // and the list keeps only the rows read before it.
                    Module moduleData = new Module(cursor.getString(cursor.getColumnIndex("data")));
                    details.setModule(moduleData);
                    fileDetails.add(details);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            closeCursor(cursor);
        }

        return fileDetails;
    }

    /**
     * createNew is not read, so inserts and updates write the same columns. primary_key is left
     * out, so SQLite assigns it on insert.
     */
    @Override
    protected ContentValues toContentValues(DbRecord r, boolean createNew) {
        final FileDetails record = (FileDetails) r;
        ContentValues values     = new ContentValues();

        values.put("course_id"      , record.getCourseId());
        values.put("unit_id"        , record.getUnitId());
        values.put("module_id"      , record.getModuleId());
        // status is stored as a string, and getStatus returns it unchanged.
        values.put("status"         , record.getStatus());
        values.put("file_name"      , record.getFileName());
        values.put("timestamp"      , record.getTimestamp());
        values.put("size"           , record.getSize());
        values.put("content_type"   , record.getContentType());
        values.put("course_name"    , record.getCourseName());
        values.put("unit_name"      , record.getUnitName());
        values.put("module_name"    , record.getModuleName());
        values.put("url"            , record.getUrl());
        // The record must carry a Module, since a null one fails here and its JSON is what
        // findWhere and the other readers parse back.
        values.put("data"           , record.getModule().toJson());
        return values;
    }

    public void deleteDownloadedByUnit(String unitId){
        try{
            //Delete rows in file details where unit_id = ${unitId} and status = 2.
            int rowsDeleted = database.delete("file_details",  "unit_id = ? AND status = '2' " , new String[] { unitId });
            // The count is only logged. Callers get no result, and errors are swallowed below.
            Log.d("Edureka", "delete success number of rows affected: " + rowsDeleted);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {

        }
    }

    public void deleteInProgressByUnit(String unitId){
        try{//status =1
            //Delete rows in file details where unit_id = ${unitId} and status = 1.
            int rowsDeleted = database.delete("file_details", "unit_id = ? AND status = '1'", new String[] { unitId });
            Log.d("Edureka", "delete success number of rows affected: " + rowsDeleted);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {

        }
    }

    public void deleteByModule(String moduleId){
        try{
            //Delete rows in file details where module id = ${moduleId}.
            int rowsDeleted = database.delete("file_details", "module_id = ?", new String[] { moduleId });
            Log.d("Edureka", "delete success number of rows affected: " + rowsDeleted);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {

        }
    }

    public void deleteInProgressByModule(String moduleId){
        try{
            //Delete rows in file details where module id = ${moduleId} and status = 1.
            int rowsDeleted = database.delete("file_details", "module_id = ? AND status = '1'", new String[] { moduleId });
            Log.d("Edureka", "delete success number of rows affected: " + rowsDeleted);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {

        }
    }

    public void deleteByUrl(String url){
        try {
            //Delete rows in file details where url = ${url}.
            int rowsDeleted = database.delete("file_details", "url = ?", new String[] { url });
            Log.d("Edureka", "delete success number of rows affected: " + rowsDeleted);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the status of the first row the cursor yields for this module and course. With no
     * ORDER BY, SQLite decides which row that is among duplicates. Returns "0" when no row matches
     * or the query fails.
     */
    public String getStatus(String moduleId, String courseId) {
        String statusQuery  = "Select status from file_details where module_id = ? AND course_id = ?";
        Cursor cursor       = null;
        try {
            cursor =  this.database.rawQuery(statusQuery , new String[] { moduleId, courseId });
            if(cursor!= null && cursor.getCount() > 0){
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex("status"));
            }else{
                return "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        } finally {
            // Runs after either return, so the cursor is closed on every path.
            closeCursor(cursor);
        }
    }

    /**
     * Builds one summary per course from rows with status '2' or '1'. The map is keyed by
     * course_id, so each later row for a course replaces the earlier one. A course with a '1' row
     * and a '2' row yields whichever the cursor returned last. Result order follows the HashMap,
     * not the table.
     */
    public List<FileDetails> getCourseSummaries() {

        Map<String, FileDetails> tempMap = new HashMap<>();
        Cursor cursor                    = null;
        try {
            // distinct over these six columns only drops rows that agree on all of them, so a
            // course still arrives once per unit, size or timestamp combination before the map
            // folds them.
            cursor =  this.database.query(true, "file_details",
                    new String[] { "course_id", "status", "course_name", "timestamp", "size", "unit_name" },"status =? OR status=?", new String[] {"2","1" },
                    null, null, null,
                    null);
            // Iterate over the cursor.
            if (cursor.moveToFirst()) {
                do {
                    FileDetails details = new FileDetails();
                    details.setCourseId(cursor.getString(cursor.getColumnIndex("course_id")));
                    details.setCourseName(cursor.getString(cursor.getColumnIndex("course_name")));
                    details.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                    details.setSize(cursor.getString(cursor.getColumnIndex("size")));
                    details.setUnitName(cursor.getString(cursor.getColumnIndex("unit_name")));
                    details.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    // course_id is read again as the map key, the same value set on details above.
                    tempMap.put(cursor.getString(cursor.getColumnIndex("course_id")),details);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                closeCursor(cursor);
            }
        }
        // The values are copied into a new list, so later changes to the list do not touch the
        // map.
        return new ArrayList<>(tempMap.values());
    }

    public List<FileDetails> getDownloadedByCourse(String courseId){
        // The query sits outside the try, so an exception here reaches the caller instead of
        // yielding an empty list.
        Cursor cursor =  this.database.query(true, "file_details", null, "status =? AND course_id =?", new String[] {"2", courseId }, null, null, null,null);
        List<FileDetails> details = new ArrayList<>();
        try{
            if(cursor.moveToFirst()){
                do{
                    // course_id, course_name, status, timestamp and size are not copied into these
                    // objects, though the filter fixes course_id and status.
                    FileDetails courseDetails = new FileDetails();
                    courseDetails.setPrimaryKey(cursor.getInt(cursor.getColumnIndex("primary_key")));
                    courseDetails.setUnitId(cursor.getString(cursor.getColumnIndex("unit_id")));
                    courseDetails.setModuleId(cursor.getString(cursor.getColumnIndex("module_id")));
                    courseDetails.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                    courseDetails.setContentType(cursor.getString(cursor.getColumnIndex("content_type")));
                    courseDetails.setUnitName(cursor.getString(cursor.getColumnIndex("unit_name")));
                    courseDetails.setModuleName(cursor.getString(cursor.getColumnIndex("module_name")));
                    courseDetails.setModule(new Module(cursor.getString(cursor.getColumnIndex("data"))));
                    courseDetails.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    details.add(courseDetails);
                }while(cursor.moveToNext());
            }
        }catch (Exception e){
            // Only the message is logged, and rows read before the failure are still returned.
            Log.e("FileDetailsTable","getCourseData: "+e.getMessage());

        } finally {
            closeCursor(cursor);
        }
        return details;
    }

    /**
     * Returns the first row for the module as a FileDetails with url but without timestamp or
     * size. Returns null when no row matches or on error.
     */
    public FileDetails getByModuleId(String moduleId) {
        String statusQuery  = "Select * from file_details WHERE module_id = ?";
        Cursor cursor       = null;
        try {
             cursor =  this.database.rawQuery(statusQuery , new String[] { moduleId });
            if(cursor!= null && cursor.getCount() > 0){
                // Only the first row is read after a positive count, so later rows for the same
                // module are ignored.
                cursor.moveToFirst();
                FileDetails details = new FileDetails();
                details.setPrimaryKey(cursor.getInt(cursor.getColumnIndex("primary_key")));
                details.setCourseId(cursor.getString(cursor.getColumnIndex("course_id")));
                details.setUnitId(cursor.getString(cursor.getColumnIndex("unit_id")));
                details.setModuleId(cursor.getString(cursor.getColumnIndex("module_id")));
                details.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                details.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                details.setContentType(cursor.getString(cursor.getColumnIndex("content_type")));
                details.setCourseName(cursor.getString(cursor.getColumnIndex("course_name")));
                details.setUnitName(cursor.getString(cursor.getColumnIndex("unit_name")));
                details.setModuleName(cursor.getString(cursor.getColumnIndex("module_name")));
                Module moduleData = new Module(cursor.getString(cursor.getColumnIndex("data")));
                details.setModule(moduleData);
                details.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                return details;
            }else{
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Same lookup as getByModuleId but matched by url, and the url column is not copied into the
     * result.
     */
    public FileDetails getByUrl(String url) {
        String statusQuery  = "Select * from file_details WHERE url = ?";
        Cursor cursor       = null;
        try {
            cursor =  this.database.rawQuery(statusQuery , new String[] { url });
            if(cursor!= null && cursor.getCount() > 0){
                cursor.moveToFirst();
                FileDetails details = new FileDetails();
                details.setPrimaryKey(cursor.getInt(cursor.getColumnIndex("primary_key")));
                details.setCourseId(cursor.getString(cursor.getColumnIndex("course_id")));
                details.setUnitId(cursor.getString(cursor.getColumnIndex("unit_id")));
                details.setModuleId(cursor.getString(cursor.getColumnIndex("module_id")));
                details.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                details.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                details.setContentType(cursor.getString(cursor.getColumnIndex("content_type")));
                details.setCourseName(cursor.getString(cursor.getColumnIndex("course_name")));
                details.setUnitName(cursor.getString(cursor.getColumnIndex("unit_name")));
                details.setModuleName(cursor.getString(cursor.getColumnIndex("module_name")));
                Module moduleData = new Module(cursor.getString(cursor.getColumnIndex("data")));
                details.setModule(moduleData);
                return details;
            }else{
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(cursor);
        }


    }

    /**
     * Returns the modules of one course unit whose status is '2' or '1'. Each is rebuilt from its
     * JSON and then given the status, url, file name, size and timestamp from the row's own
     * columns. Returns an empty list when none match or on error.
     */
    public ArrayList<Module> getModulesByCourseAndUnit(String courseId, String unitId) {
        // A list of FileDetails to return.
        ArrayList<Module> modules = new ArrayList<>();
        Cursor cursor             = null;
        try {
            //Query file details where course_id = ${courseId} AND unit_id = ${unitId} and downloaded or in progress.
            String query = "Select " +
                    "data"      + " , " +
                    "status"    + " , " +
                    "url"       + " , " +
                    "size"      + " , " +
                    "timestamp" + " , " +
                    "file_name" + " from file_details " +
                    "where (status = '2' OR status = '1') AND course_id = ?" +
                    " AND unit_id = ?";

            // courseId fills the first ? and unitId the second.
            cursor =  this.database.rawQuery(query, new String[] { courseId, unitId });
            // Iterate over the cursor.
            if (cursor.moveToFirst()) {
                do {
                    // Get the data into array, or class variable.
                    Module moduleData = new Module(cursor.getString(cursor.getColumnIndex("data")));
                    moduleData.setDownloadStatus(cursor.getString(cursor.getColumnIndex("status")));
                    moduleData.setLinkurl(cursor.getString(cursor.getColumnIndex("url")));
                    moduleData.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                    moduleData.setSize(cursor.getString(cursor.getColumnIndex("size")));
                    moduleData.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                    modules.add(moduleData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                closeCursor(cursor);
            }
        }

        return modules;
    }

    /**
     * Lists the distinct units of a course that have status '2' or '1' rows. GROUP BY unit_id
     * gives one Unit per id, and SQLite takes unit_name from one row of the group, so differing
     * names for the same id collapse to one.
     */
    public ArrayList<Unit> getUnitsByCourse(String courseId) {
        ArrayList<Unit> units = new ArrayList<>();
        Cursor cursor         = null;
        try {
            //Query file details where course_id = ${courseId} and downloaded or in progress.
            String query = "Select  " +
                    "unit_id" + "," +
                    "unit_name" + " from file_details " +
                    "where ( status = '2' OR status = '1') AND course_id = ?" +
                    " GROUP BY unit_id";

            cursor =  this.database.rawQuery(query, new String[] { courseId });
            if (cursor.moveToFirst()) {
                do {
                    Unit myUnit = new Unit();
                    // Only id and title are set on each Unit.
                    myUnit.setId(cursor.getString(cursor.getColumnIndex("unit_id")));
                    myUnit.setTitle(cursor.getString(cursor.getColumnIndex("unit_name")));
                    units.add(myUnit);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                closeCursor(cursor);
            }
        }
        return units;
    }

    /**
     * Updates every row for the module. status and contentType are always written, so a null there
     * stores NULL, while a null size leaves the stored size untouched.
     */
    public void updateStatusByModule(String status, String moduleId,String contentType,String size){
        try {
            ContentValues values = new ContentValues();
            values.put("status"         , status);
            values.put("content_type"   , contentType);
            if(size != null)
                values.put("size"       , size);
            //Update rows in file details where module id = ${moduleId}.
            int rowsUpdated = database.update("file_details", values, "module_id = ?", new String[] { moduleId });
            Log.d("Edureka", "update success number of rows affected: " + rowsUpdated);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
        }
    }

    /**
     * Like updateStatusByModule but matched by url and never touching size; every row sharing the
     * url changes.
     */
    public void updateStatusByUrl(String status, String url,String contentType){
        try {
            ContentValues values = new ContentValues();
            values.put("status"         , status);
            values.put("content_type"   , contentType);
            //Update rows in file details where url = ${url}.
            int rowsUpdated = database.update("file_details", values, "url = ?", new String[] { url });
            Log.d("Edureka", "update success number of rows affected: " + rowsUpdated);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
        }
    }
}
