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
        q.a ghosts = new q.a();
        q ghost = (q) ghosts.a(source, parent, new Matrix());
        assertSame(root, ghost.getParent());
        assertSame(ghost, ghosts.a(source, parent, new Matrix()));
        assertEquals(2, ghost.d);
        assertEquals(View.INVISIBLE, source.getVisibility());
        ghosts.a(source);
        assertSame(root, ghost.getParent());
        ghosts.a(source);
        assertNull(ghost.getParent());
        assertEquals(View.VISIBLE, source.getVisibility());
        assertNull(ghosts.a(new View(activity), new LinearLayout(activity), new Matrix()));
    }
}
