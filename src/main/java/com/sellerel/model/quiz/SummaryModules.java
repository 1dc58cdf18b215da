/*
 * Serializable summary of a module: id, title, description, unit and type ids, length and
 * re-attempt count, with only the title exposed.
 */
package com.sellerel.model.quiz;

import java.io.Serializable;

public class SummaryModules implements Serializable {

    private long length;

    public String getTitle() {
        return title;
    }

    private String title;
    private long unit_id;
    private long id;
    private long module_type_id;
    private String description;
    private int re_attempt;
}
