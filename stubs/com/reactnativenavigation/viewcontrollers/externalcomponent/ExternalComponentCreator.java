/*
 * Stand-in for react-native-navigation's ExternalComponentCreator: makes a native screen from the
 * props the JS side gives when it shows a component registered under a name.
 */
package com.reactnativenavigation.viewcontrollers.externalcomponent;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactInstanceManager;

import org.json.JSONObject;

public interface ExternalComponentCreator {
    ExternalComponent create(FragmentActivity activity, ReactInstanceManager reactInstanceManager, JSONObject props);
}
