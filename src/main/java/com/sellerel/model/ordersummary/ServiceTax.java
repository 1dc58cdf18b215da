/*
 * One value per currency-named field; only inr is a String.
 */
package com.sellerel.model.ordersummary;

public class ServiceTax {

	private Integer gbp;
	private String inr;
	private Integer usd;
	private Integer eur;
	private Integer cad;
	private Integer sgd;
	private Integer aud;
}
