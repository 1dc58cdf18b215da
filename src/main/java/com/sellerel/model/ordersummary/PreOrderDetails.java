/*
 * Holds the pre-order figures for one order. These are identifiers, per-currency prices,
 * discounts, coupon and ambassador amounts, taxes and totals, plus nested ServiceTax and
 * TotalSavingAddst values. Fields follow no grouped order, so one currency's values are scattered;
 * search by suffix when changing one currency. There are no methods, so fields are filled and read
 * reflectively, and Integer fields stay null when no value is stored.
 */
package com.sellerel.model.ordersummary;

public class PreOrderDetails {

	/**
	 * The fields coupounCode and discounttype are typed Object, so their runtime type is whatever
	 * value gets stored.
	 */
	private Object coupounCode;
	private String batchid;
	private Integer servicetaxinr;
	private Integer totaleur;
	private Integer servicetaxcad;
	private Integer servicetaxsgd;
	private Integer discounteur;
	private Integer discountcad;
	private String allDiscountsAud;
	private Integer coupdiscgbp;
	/**
	 * Price fields are strings, while the total, discount and tax amounts are Integer.
	 */
	private String pricesgd;
	private String allDiscountsGbp;
	private Integer servicetaxaud;
	private Integer currencyId;
	private Object discounttype;
	private Integer discountgbp;
	private String priceaud;
	private String allDiscountsEur;
	private Integer finalValue;
	private String allDiscounts;
	private String allDiscountsSgd;
	private Integer discountinr;
	private Integer coupounDiscount;
	private String pricegbp;
	private Integer ambassadorMoneyUsd;
	private Integer servicetaxgbp;
	private Integer coupounStatus;
	private Integer coupdisccad;
	private String pricecad;
	private Integer ambassadorFlag;
	private Integer ambassadorDiscountInr;
	private Integer coupdiscinr;
	private Integer servicetaxeur;
	private String orderid;
	private String allDiscountsCad;
	private String priceinr;
	private Integer servicetaxValue;
	private Integer coupdisceur;
	private Integer ambassadorDiscountUsd;
	private String batchtitle;
	private String courseid;
	private Integer totalinr;
	private Integer amMoneyBalValue;
	private Integer ambassadorMoneyBalanceUsd;
	private Integer totalaud;
	private String priceusd;
	private String originalValue;
	private Integer discountsgd;
	private Integer totalcad;
	private String courseVersion;
	private Integer discountaud;
	private Integer totalgbp;
	private String userid;
	private Integer amMoneyValue;
	private Integer discountValue;
	private Integer coupdiscsgd;
	private Integer amDisValue;
	private String priceeur;
	private Integer totalsgd;
	private Integer discountusd;
	private String allDiscountsInr;
	private String discountplan;
	private String allDiscountsUsd;
	private Integer coupdiscaud;
	private TotalSavingAddst totalSavingAddst;
	private ServiceTax serviceTax;
	private Integer servicetaxusd;
	private Integer coupdiscusd;
	private Integer totalusd;
}
