/*
 * Stand-in for react-native-navigation's NavigationActivity (the real one hosts the JS side's
 * screens, which need a JS engine). Its content is an empty root layout; showExternalComponent is
 * the JS side showing a registered native component with the given props (the view goes on top of
 * the root). Activity results are handed to the React context, as the real host does.
 */
package com.reactnativenavigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactApplication;
import com.reactnativenavigation.viewcontrollers.externalcomponent.ExternalComponent;
import com.reactnativenavigation.viewcontrollers.externalcomponent.ExternalComponentCreator;

import org.json.JSONObject;

public class NavigationActivity extends AppCompatActivity {
    private FrameLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        setContentView(root);
    }

    public View showExternalComponent(String name, JSONObject props) {
        NavigationApplication application = (NavigationApplication) getApplication();
        ExternalComponentCreator creator = application.getExternalComponents().get(name);
        if (creator == null) {
            throw new IllegalArgumentException("No external component registered as " + name);
        }
        ExternalComponent component = creator.create(this,
                application.getReactNativeHost().getReactInstanceManager(), props);
        View view = component.asView();
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager()
                .onActivityResult(this, requestCode, resultCode, data);
    }
}
