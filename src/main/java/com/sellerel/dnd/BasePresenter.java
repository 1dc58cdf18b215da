/*
 * Empty base class with only a no-argument constructor; DndController and RaiseIssuePresenter
 * extend it.
 */
package com.sellerel.dnd;

public class BasePresenter {
    public BasePresenter() {
    }
}
