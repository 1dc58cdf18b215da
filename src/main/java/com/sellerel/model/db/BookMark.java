/*
 * Mutable bookmark record extending DbRecord, filled through setters and read back through
 * getters. The place in the player is a long and the record's own id is an int, while every other
 * id, text and timestamp is a String. No setter checks its argument, so any value, including null,
 * is stored as given.
 */
package com.sellerel.model.db;

import app.model.DbRecord;

/**
 * Setters exist for status, createdAt and updatedAt, but this class gives no getter for them.
 */
public class BookMark extends DbRecord {
     private String noteId;
     private String courseId;
     /**
      * createdAt and updatedAt are plain Strings, so no date parsing, format check or ordering
      * happens in this class.
      */
     private String createdAt;
     private String description;
     /**
      * Primitive int, so an id that was never set reads as 0 rather than null.
      */
     private int id;
     /**
      * A local path kept beside thumbnailUrl; nothing here keeps the two in step.
      */
     private String localThumbNailPath;
     private String moduleId;
     /**
      * A long, unlike the String fields, so it reads as 0 until setPlayerPosition is called.
      */
     private long playerPosition;
     /**
      * Written only through setStatus; as a primitive it defaults to 0.
      */
     private int status;
     private String thumbnailUrl;
     private String title;
     private String unitId;
     private String updatedAt;

     public void setNoteId(String noteId) {
          this.noteId = noteId;
     }

     public String getNoteId() {
          return noteId;
     }

     public void setPlayerPosition(long playerPosition) {
          this.playerPosition = playerPosition;
     }

     public void setStatus(int status) {
          this.status = status;
     }

     public void setThumbnailUrl(String thumbnailUrl) {
          this.thumbnailUrl = thumbnailUrl;
     }

     public void setTitle(String title) {
          this.title = title;
     }

     public void setUnitId(String unitId) {
          this.unitId = unitId;
     }

     public void setUpdatedAt(String updatedAt) {
          this.updatedAt = updatedAt;
     }

     public String getCourseId() {
          return this.courseId;
     }

     public String getDescription() {
          return this.description;
     }

     public int getId() {
          return this.id;
     }

     public String getLocalThumbNailPath() {
          return this.localThumbNailPath;
     }

     public String getModuleId() {
          return this.moduleId;
     }

     public long getPlayerPosition() {
          return this.playerPosition;
     }

     public String getThumbnailUrl() {
          return this.thumbnailUrl;
     }

     public String getTitle() {
          return this.title;
     }

     public String getUnitId() {
          return this.unitId;
     }

     public void setCourseId(String courseId) {
          this.courseId = courseId;
     }

     public void setCreatedAt(String createdAt) {
          this.createdAt = createdAt;
     }

     public void setDescription(String description) {
          this.description = description;
     }

     public void setId(int id) {
          this.id = id;
     }

     public void setLocalThumbNailPath(String localThumbNailPath) {
          this.localThumbNailPath = localThumbNailPath;
     }

     public void setModuleId(String moduleId) {
          this.moduleId = moduleId;
     }
}
