/*
 * Holds one alert string for MobileParams, with no accessors.
 */
package com.sellerel.model.notification;

public class Aps {

	private String alert;
}
