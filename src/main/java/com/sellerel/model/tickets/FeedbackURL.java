/*
 * Holds three strings, for happy, neutral and unhappy, with no accessors.
 */
package com.sellerel.model.tickets;

public class FeedbackURL{
	private String happy;
	private String neutral;
	private String unhappy;
}
