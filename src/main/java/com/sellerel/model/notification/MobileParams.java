/*
 * Pairs ApnsData with an Aps alert; only ApnsData is readable.
 */
package com.sellerel.model.notification;

public class MobileParams {

	private ApnsData apnsData;
	private Aps aps;

	public ApnsData getApnsData() {
		return apnsData;
	}
}
