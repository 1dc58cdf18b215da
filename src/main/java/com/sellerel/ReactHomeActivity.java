/*
 * Hosts React Native Navigation screens with all behaviour inherited from NavigationActivity.
 */
package com.sellerel;

import com.reactnativenavigation.NavigationActivity;

public class ReactHomeActivity extends NavigationActivity {

}
