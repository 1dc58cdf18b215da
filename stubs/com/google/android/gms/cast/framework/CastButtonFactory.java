/*
 * Stand-in for Google Cast's com.google.android.gms.cast.framework.CastButtonFactory: gives a
 * media route button the cast route selector. No cast route provider exists here, so the button
 * never finds a device.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.CastMediaControlIntent;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    private static MediaRouteSelector selector(Context context) {
        CastOptions options = CastContext.getSharedInstance(context).getCastOptions();
        String appId = options != null && options.getReceiverApplicationId() != null
                ? options.getReceiverApplicationId()
                : CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID;
        return new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(appId))
                .build();
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        if (button != null) {
            button.setRouteSelector(selector(context));
        }
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId + ".");
        }
        MediaRouteActionProvider provider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(item);
        // A menu item without a route action provider is left as it is here; Cast's factory throws
        // IllegalArgumentException for such an item.
        if (provider != null) {
            provider.setRouteSelector(selector(context));
        }
        return item;
    }
}
