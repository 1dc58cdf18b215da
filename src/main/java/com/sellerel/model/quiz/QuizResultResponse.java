/*
 * Response that carries the quiz result payload in its data field.
 */
package com.sellerel.model.quiz;

import com.sellerel.model.Response;

public class QuizResultResponse extends Response{

    private QuizResultData data;
}
