/*
 * Holds the coupon result as a status string plus groups of amounts. Each group repeats once per
 * currency suffix: Usd, Inr, Gbp, Eur, Cad, Aud and Sgd. The class has no methods, so its private
 * fields can only be filled and read through reflection. Integer fields stay null rather than 0
 * when no value is stored.
 */
package com.sellerel.model.ordersummary;

public class CouponDetails {

	/**
	 * Status is a String here, whereas EnrollData and OrderSummaryData store status as Integer.
	 */
	private String status;

	private Integer beforeCoupNetpriceUsd;
	private Integer beforeCoupNetpriceInr;
	private Integer beforeCoupNetpriceGbp;
	private Integer beforeCoupNetpriceEur;
	private Integer beforeCoupNetpriceCad;
	private Integer beforeCoupNetpriceAud;
	private Integer beforeCoupNetpriceSgd;

	/**
	 * Original prices are strings while the neighbouring before-coupon groups are Integer, so
	 * these need parsing before any arithmetic.
	 */
	private String beforeCoupOrgpriceUsd;
	private String beforeCoupOrgpriceInr;
	private String beforeCoupOrgpriceGbp;
	private String beforeCoupOrgpriceEur;
	private String beforeCoupOrgpriceCad;
	private String beforeCoupOrgpriceAud;
	private String beforeCoupOrgpriceSgd;

	private Integer beforeCoupDiscpriceUsd;
	private Integer beforeCoupDiscpriceInr;
	private Integer beforeCoupDiscpriceGbp;
	private Integer beforeCoupDiscpriceEur;
	private Integer beforeCoupDiscpriceCad;
	private Integer beforeCoupDiscpriceAud;
	private Integer beforeCoupDiscpriceSgd;

	private Integer afterCoupDiscpriceUsd;
	private Integer afterCoupDiscpriceInr;
	private Integer afterCoupDiscpriceGbp;
	private Integer afterCoupDiscpriceEur;
	private Integer afterCoupDiscpriceCad;
	private Integer afterCoupDiscpriceAud;
	private Integer afterCoupDiscpriceSgd;

	private Integer afterCoupTotalpriceUsd;
	private Integer afterCoupTotalpriceInr;
	private Integer afterCoupTotalpriceGbp;
	private Integer afterCoupTotalpriceEur;
	private Integer afterCoupTotalpriceCad;
	private Integer afterCoupTotalpriceAud;
	private Integer afterCoupTotalpriceSgd;

	/**
	 * The saving and service-tax groups use lowercase suffixes such as inr and usd, so any
	 * name-based field matching must keep that exact case.
	 */
	private Integer afterServiceSavinginr;
	private Integer afterServiceSavingusd;
	private Integer afterServiceSavinggbp;
	private Integer afterServiceSavingeur;
	private Integer afterServiceSavingcad;
	private Integer afterServiceSavingaud;
	private Integer afterServiceSavingsgd;

	private Integer priceAfterDiscUsd;
	private Integer priceAfterDiscInr;
	private Integer priceAfterDiscGbp;
	private Integer priceAfterDiscEur;
	private Integer priceAfterDiscCad;
	private Integer priceAfterDiscAud;
	private Integer priceAfterDiscSgd;

	private Integer servicetaxusd;
	private Integer servicetaxinr;
	private Integer servicetaxgbp;
	private Integer servicetaxeur;
	private Integer servicetaxcad;
	private Integer servicetaxaud;
	private Integer servicetaxsgd;

	/**
	 * Like the original-price group, overDiscValue is held as strings.
	 */
	private String overDiscValueUsd;
	private String overDiscValueInr;
	private String overDiscValueGbp;
	private String overDiscValueEur;
	private String overDiscValueCad;
	private String overDiscValueAud;
	private String overDiscValueSgd;

	private Integer discvalueUsd;
	private Integer discvalueInr;
	private Integer discvalueGbp;
	private Integer discvalueEur;
	private Integer discvalueCad;
	private Integer discvalueAud;
	private Integer discvalueSgd;

	/**
	 * The fields preDisc and finalValue have no currency suffix and sit beside the per-currency
	 * groups.
	 */
	private Integer preDisc;

	private Integer finalValue;
	private Integer finalValueUsd;
	private Integer finalValueInr;
	private Integer finalValueGbp;
	private Integer finalValueEur;
	private Integer finalValueCad;
	private Integer finalValueAud;
	private Integer finalValueSgd;

	private Integer calDiscPriceUsd;
	private Integer calDiscPriceInr;
	private Integer calDiscPriceGbp;
	private Integer calDiscPriceEur;
	private Integer calDiscPriceCad;
	private Integer calDiscPriceAud;
	private Integer calDiscPriceSgd;
}
