/*
 * Stand-in for react-native-navigation's ExternalComponent: a native screen shown in the JS side's
 * navigation as a view.
 */
package com.reactnativenavigation.viewcontrollers.externalcomponent;

import android.view.View;

public interface ExternalComponent {
    View asView();
}
