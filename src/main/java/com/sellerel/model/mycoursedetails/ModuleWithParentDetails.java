/*
 * Holds a module's id and name along with the ids and names of its unit and course, all as plain
 * strings with paired getters and setters. It keeps no reference to Module or Unit objects, so
 * each value is copied in by the caller and does not follow later changes to those objects.
 */
package com.sellerel.model.mycoursedetails;

public class ModuleWithParentDetails {

	private String courseId;
	private String courseName;
	private String unitId;
	private String unitName;
	private String moduleId;
	private String moduleName;
	public String getCourseId() {
		return courseId;
	}
	public String getCourseName() {
		return courseName;
	}
	public String getModuleId() {
		return moduleId;
	}
	public String getModuleName() {
		return moduleName;
	}
	public String getUnitId() {
		return unitId;
	}
	public String getUnitName() {
		return unitName;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	
	
}
