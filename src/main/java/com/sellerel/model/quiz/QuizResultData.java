/*
 * Data payload that holds a single quiz result under the field name response.
 */
package com.sellerel.model.quiz;

import com.sellerel.model.Data;

public class QuizResultData extends Data {

    private QuizResult response;
}
