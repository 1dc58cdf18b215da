/*
 * Called by React Native Navigation for the component name registered in ReactMainApplication.
 * Each call wraps the host activity and the props from JavaScript in a new ScreenContentView.
 */
package com.sellerel;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactInstanceManager;
import com.reactnativenavigation.viewcontrollers.externalcomponent.ExternalComponent;
import com.reactnativenavigation.viewcontrollers.externalcomponent.ExternalComponentCreator;

import org.json.JSONObject;

public class ScreenContentFactory implements ExternalComponentCreator {
    @Override
    public ExternalComponent create(FragmentActivity activity, ReactInstanceManager reactBridgeHolder, JSONObject props) {
        return new ScreenContentView(activity, props);
    }
}
