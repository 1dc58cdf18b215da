/*
 * Callback with no arguments, invoked to report a dismissal.
 */
package com.sellerel.callbacks;

public interface Dismissable {
        void onDismiss();
}
