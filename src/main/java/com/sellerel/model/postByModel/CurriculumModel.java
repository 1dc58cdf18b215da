/*
 * A Serializable holder for one private boolean visible flag, which starts as false.
 */
package com.sellerel.model.postByModel;

import java.io.Serializable;

public class CurriculumModel implements Serializable {

    private boolean visible;
}
