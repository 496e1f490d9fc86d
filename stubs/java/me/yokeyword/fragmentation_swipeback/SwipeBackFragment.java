// Stand-in for Fragmentation's me.yokeyword.fragmentation_swipeback.SwipeBackFragment (served by no
// registry). The library wraps the fragment's view in a layout that follows a finger swiping from
// the left edge; there is no finger here, so the view is used as it is and Back (or the toolbar's
// back arrow) is the way out. Only the members the app calls.
package me.yokeyword.fragmentation_swipeback;

import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {

    private float parallaxOffset;

    public View attachToSwipeBack(View view) {
        return view;
    }

    /** How far (0..1) the fragment below moves while this one is swiped away. */
    public void setParallaxOffset(float offset) {
        parallaxOffset = offset;
    }
}
