// Stand-in for Play Core's OnSuccessListener (the Play Store's in-app update service can't be had
// here): hears the result of a task that succeeded.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
