package android.support.transition;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ghost view: draws a view in another parent's overlay while the view itself is hidden.
 */
interface t {

    void setVisibility(int visibility);

    void a(ViewGroup viewGroup, View view);

    /**
     * Adds a ghost of view into the nearest FrameLayout above viewGroup, and removes it again.
     */
    interface a {

        t a(View view, ViewGroup viewGroup, Matrix matrix);

        void a(View view);
    }
}
