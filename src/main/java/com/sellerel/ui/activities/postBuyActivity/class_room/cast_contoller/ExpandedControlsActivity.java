/*
 * A full-screen Cast media controller activity whose options menu adds a Cast route button.
 */
package com.sellerel.ui.activities.postBuyActivity.class_room.cast_contoller;

import android.view.Menu;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

import co.edureka.app.R;

public class ExpandedControlsActivity extends ExpandedControllerActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The Cast superclass builds its menu first. The expanded_controller items are then added
        // to that same menu, and CastButtonFactory wires media_route_menu_item as the route
        // chooser button.
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        CastButtonFactory.setUpMediaRouteButton(
                this,
                menu,R.id.media_route_menu_item);
        return true;
    }
}
