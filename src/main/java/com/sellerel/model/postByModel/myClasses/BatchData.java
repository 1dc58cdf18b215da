/*
 * Empty Serializable type, used by Data as the element type of its BatchData list.
 */
package com.sellerel.model.postByModel.myClasses;

import java.io.Serializable;

public class BatchData implements Serializable {
}
