/*
 * Groups PreOrderDetails with two gateway URL strings and currentInrGateway.
 */
package com.sellerel.model.ordersummary;

public class OrderSummary {

	private String ccavenueUrl;
	private String currentInrGateway;
	private PreOrderDetails preOrderDetails;
	private String paypalUrl;
}
