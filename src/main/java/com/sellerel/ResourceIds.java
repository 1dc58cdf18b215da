/*
 * Integer arrays shared as constants: three empty arrays, one holding eleven consecutive integers
 * and one holding a single integer.
 */
package com.sellerel;

public final class ResourceIds {

    public static final int[] placeholderIdsA = {};

    public static final int[] placeholderIdsB = {};

    public static final int[] placeholderIdsC = {};

    public static final int[] attrIdRange = {2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455,
            2130969456, 2130969457, 2130969458, 2130969459, 2130969460};

    public static final int[] singleAttrId = {2130969303};
}
