/*
 * Checks GhostView.Creator's reference counting for a view inside a nested layout. The ghost for a
 * source view is placed in the outer root layout, and a second addGhost for the same view returns
 * the same ghost with the count at 2. The source stays hidden until removeGhost has been called as
 * many times as addGhost. Only then does the ghost leave the root and the source become visible
 * again.
 */
package android.support.transition;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GhostViewTest {

    @Test
    public void ghostSharedCountedAndRemovedWhenRemovesMatchAdds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        LinearLayout parent = new LinearLayout(activity);
        View source = new View(activity);
        parent.addView(source);
        root.addView(parent);
        activity.setContentView(root);
        GhostView.Creator ghosts = new GhostView.Creator();
        GhostView ghost = (GhostView) ghosts.addGhost(source, parent, new Matrix());
        assertSame(root, ghost.getParent());
        assertSame(ghost, ghosts.addGhost(source, parent, new Matrix()));
        assertEquals(2, ghost.references);
        assertEquals(View.INVISIBLE, source.getVisibility());
        // One removal against two additions must keep the ghost attached.
        ghosts.removeGhost(source);
        assertSame(root, ghost.getParent());
        ghosts.removeGhost(source);
        assertNull(ghost.getParent());
        assertEquals(View.VISIBLE, source.getVisibility());
        // The new view and layout are never attached to the activity, so no ghost is created and
        // null is returned.
        assertNull(ghosts.addGhost(new View(activity), new LinearLayout(activity), new Matrix()));
    }
}
