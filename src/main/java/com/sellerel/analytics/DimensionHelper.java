/*
 * Process-wide singleton that converts dp and sp values to pixels using the display metrics of the
 * context passed to initialize.
 */
package com.sellerel.analytics;

import android.content.Context;
import android.util.TypedValue;

public class DimensionHelper {

    private static final DimensionHelper instance = new DimensionHelper();
    private Context context;

    private DimensionHelper(){

    }

    public static DimensionHelper getInstance(){
        return instance;
    }

    /**
     * initialize must run first, because context is null until then. The cast truncates, so 10.7
     * px becomes 10.
     */
    public int dpToPx(float dps){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dps,context.getResources().getDisplayMetrics());
    }

    public int spToPx(float sps){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,sps,context.getResources().getDisplayMetrics());
    }

    public void initialize(Context context){
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
    }
}
