/*
 * Seven Integer amounts, one per currency-named field, without accessors.
 */
package com.sellerel.model.ordersummary;

public class TotalSavingAddst {

	private Integer gbp;
	private Integer inr;
	private Integer usd;
	private Integer eur;
	private Integer cad;
	private Integer sgd;
	private Integer aud;
}
