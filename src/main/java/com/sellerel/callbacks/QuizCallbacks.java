/*
 * Callback for a quiz's final result with the question total, and for each answered question.
 */
package com.sellerel.callbacks;

import com.sellerel.model.quiz.TestNewClass;

public interface QuizCallbacks {
    void onQuizResult(int totalQuesions, TestNewClass result);
    void onQuestionAnswered(int position, int number);
}
