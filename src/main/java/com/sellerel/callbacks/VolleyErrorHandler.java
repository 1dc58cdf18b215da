/*
 * Volley error listener that tidies up the calling screen and then shows a toast for the error. It
 * first hides progress on the activity and the fragment, then logs the error, then skips the toast
 * for some screen combinations, and finally maps the error class to a message string.
 */
package com.sellerel.callbacks;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import co.edureka.app.R;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.fragments.HomeFragment;
import com.sellerel.fragments.NoInternetFragment;
import com.sellerel.ui.activities.EdurekaBaseActivity;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.ViewContentActivity;
import app.helpers.ToastHelper;

public class VolleyErrorHandler implements Response.ErrorListener {

   private Activity activity;
   private Fragment fragment;

   public VolleyErrorHandler(Activity activity, Fragment fragment) {

      this.activity = activity;
      this.fragment = fragment;
   }


   @Override
   public void onErrorResponse(VolleyError error) {

      // Only an EdurekaBaseActivity gets its progress hidden and noOpHook called; other activities
      // skip this step.
      if (activity instanceof EdurekaBaseActivity) {
         ((EdurekaBaseActivity) activity).hideProgress();
         ((EdurekaBaseActivity) activity).noOpHook();
      }
      try
      {
         // The cast throws for a fragment that is not a BaseFragment; the catch prints the
         // exception and the method carries on.
         if (fragment != null)
            ((BaseFragment) fragment).hideProgress();

      }catch (Exception e)
      {
         e.printStackTrace();
      }



      Log.d("VolleyError", "VolleyError->" + error.toString());

      // ViewContentActivity gets the cleanup and the log line but never a toast.
      if(activity instanceof ViewContentActivity)
      {
         return;
      }

      // On HomeActivity, a HomeFragment suppresses only NoConnectionError, while a
      // NoInternetFragment suppresses every error toast.
      if (activity != null && fragment != null) {
         if (activity instanceof HomeActivity && fragment instanceof HomeFragment)
         {
            if ( error instanceof NoConnectionError)
               return;
         }
            else
         if (activity instanceof HomeActivity && fragment instanceof NoInternetFragment)
            return;
      }
      try {

         // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested first
         // to get the internet message; a VolleyError type not listed here shows no toast. A null
         // activity throws on getString, and the catch logs it instead.
         if (error instanceof NoConnectionError)
            ToastHelper.show(activity, activity.getString(R.string.error_internet));
         else if (error instanceof AuthFailureError)
            ToastHelper.show(activity, activity.getString(R.string.error_general));
         else if (error instanceof NetworkError)
            ToastHelper.show(activity, activity.getString(R.string.error_general));
         else if (error instanceof ParseError)
            ToastHelper.show(activity, activity.getString(R.string.error_general));
         else if (error instanceof ServerError)
            ToastHelper.show(activity, activity.getString(R.string.error_general));
         else if (error instanceof TimeoutError)
            ToastHelper.show(activity, activity.getString(R.string.error_timeout));
      }
      catch (Exception e)
      {
         Log.e("VOLLEYERRORLISTENER", "onErrorResponse: "+e.getMessage() );
      }

   }
}
