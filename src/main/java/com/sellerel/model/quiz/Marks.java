/*
 * Holds the positive and negative mark values of a quiz result, with no accessors declared.
 */
package com.sellerel.model.quiz;

public class Marks {

    private int positive;
    private int negative;
}
