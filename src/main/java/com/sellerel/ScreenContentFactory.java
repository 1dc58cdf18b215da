package com.sellerel;

import androidx.fragment.app.FragmentActivity;

import com.facebook.v0.p;

import org.json.JSONObject;

public class ScreenContentFactory implements e.i.k.e.d_2 {
    @Override
    public e.i.k.e.c_2 a(FragmentActivity activity, p reactBridgeHolder, JSONObject props) {
        return new ScreenContentView(activity, props);
    }
}
