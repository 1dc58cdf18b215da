/*
 * Mutable record extending DbRecord that describes one file along with the course, module and unit
 * it sits under. Each level's id and name is a String, and there is also a single Module object
 * and a list of Modules, all reached through plain accessors. Size, status and timestamp are
 * Strings too, so no unit, set of states or time format is enforced. setModules is the only
 * accessor with logic of its own.
 */
package com.sellerel.model.db;

import app.model.DbRecord;
import com.sellerel.model.mycoursedetails.Module;

import java.util.ArrayList;

public class FileDetails extends DbRecord {
     private String contentType;
     private String courseId;
     private String courseName;
     private String fileName;
     /**
      * Held beside moduleId and moduleName; no setter keeps the three consistent with each other.
      */
     private Module module;
     private String moduleId;
     private String moduleName;
     /**
      * Null until setModules is called, so getModules on a new object returns null.
      */
     private ArrayList<Module> modules;
     private String size;
     private String status;
     private String timestamp;
     private String unitId;
     private String unitName;
     private String url;

     public void setCourseId(String courseId) {
          this.courseId = courseId;
     }

     public void setCourseName(String courseName) {
          this.courseName = courseName;
     }

     public void setFileName(String fileName) {
          this.fileName = fileName;
     }

     public void setModule(Module module) {
          this.module = module;
     }

     public void setModuleId(String moduleId) {
          this.moduleId = moduleId;
     }

     public void setModuleName(String moduleName) {
          this.moduleName = moduleName;
     }

     /**
      * Replaces a null argument with a new empty list, so after this call getModules never returns
      * null. A non-null list is stored by reference, so later changes to the caller's list show up
      * here.
      */
     public void setModules(ArrayList<Module> modules) {
          if (modules == null) {
               this.modules = new ArrayList<>();
               return;
          }
          this.modules = modules;
     }

     public void setSize(String size) {
          this.size = size;
     }

     public void setStatus(String status) {
          this.status = status;
     }

     public void setTimestamp(String timestamp) {
          this.timestamp = timestamp;
     }

     public void setUnitId(String unitId) {
          this.unitId = unitId;
     }

     public void setUnitName(String unitName) {
          this.unitName = unitName;
     }

     public void setUrl(String url) {
          this.url = url;
     }

     public String getContentType() {
          return this.contentType;
     }

     public String getCourseId() {
          return this.courseId;
     }

     public String getCourseName() {
          return this.courseName;
     }

     public String getFileName() {
          return this.fileName;
     }

     public Module getModule() {
          return this.module;
     }

     public String getModuleId() {
          return this.moduleId;
     }

     public String getModuleName() {
          return this.moduleName;
     }

     /**
      * Returns the stored list itself, so any edit made by the caller changes this record.
      */
     public ArrayList<Module> getModules() {
          return this.modules;
     }

     public String getSize() {
          return this.size;
     }

     public String getStatus() {
          return this.status;
     }

     public String getTimestamp() {
          return this.timestamp;
     }

     public String getUnitId() {
          return this.unitId;
     }

     public String getUnitName() {
          return this.unitName;
     }

     public String getUrl() {
          return this.url;
     }

     public void setContentType(String contentType) {
          this.contentType = contentType;
     }
}
