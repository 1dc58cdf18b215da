/*
 * Pairs a note's time with its body as package-visible strings, with no methods.
 */
package com.sellerel.model;

public class NoteChild {
    String noteTime;
    String noteBody;
}
