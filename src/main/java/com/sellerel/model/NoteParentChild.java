/*
 * Groups a note title, its NoteChild entries and a numeric type, with no accessors.
 */
package com.sellerel.model;

import java.util.ArrayList;

public class NoteParentChild {
    private String noteTitle;
    private ArrayList<NoteChild> noteChildren;
    private int noteType;
}
