/*
 * Draws a copy of a view inside its nearest FrameLayout ancestor while the real view is made
 * invisible, so the copy can render over other content during a transition. Creator.addGhost finds
 * or creates the ghost and counts references, and removeGhost drops one and detaches the ghost at
 * zero or below. Attaching measures the offset to the view, registers a pre-draw listener on the
 * view and hides it. Each pre-draw copies the view's matrix and redraws the ghost through it, and
 * detaching undoes the listener, the visibility and the tag link.
 */
package android.support.transition;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

@SuppressLint("ViewConstructor")
@android.support.annotation.RequiresApi(14)
class GhostView extends View implements GhostViewImpl {
    /**
     * Set together by reserveEndViewTransition and consumed by the next pre-draw, which calls
     * endViewTransition once and clears both.
     */
    ViewGroup startParent;
    View startView;
    /**
     * Net count of addGhost minus removeGhost calls for this ghost; removal happens when it falls
     * to zero or below.
     */
    int references;
    /**
     * Latest matrix read from the view in onPreDraw, which onDraw copies.
     */
    Matrix currentMatrix;
    final View view;
    private int deltaX;
    private int deltaY;
    private final Matrix matrix = new Matrix();
    /**
     * Runs before each draw pass of the view's tree, so the ghost redraws whenever the view may
     * have moved; returning true lets that pass continue.
     */
    private final ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            currentMatrix = view.getMatrix();
            ViewCompat.postInvalidateOnAnimation(GhostView.this);
            if (startParent != null && startView != null) {
                startParent.endViewTransition(startView);
                ViewCompat.postInvalidateOnAnimation(startParent);
                startParent = null;
                startView = null;
            }
            return true;
        }
    };

    static class Creator {

        /**
         * An existing ghost in the view's tag is reused; otherwise a new one goes into the first
         * FrameLayout from viewGroup upward, and null comes back when there is none. Every
         * successful call adds one reference.
         */
        public GhostViewImpl addGhost(View view, ViewGroup viewGroup, Matrix matrix) {
            GhostView ghost = getGhostView(view);
            if (ghost == null) {
                FrameLayout frameLayout = findFrameLayout(viewGroup);
                if (frameLayout == null) {
                    return null;
                }
                ghost = new GhostView(view);
                frameLayout.addView(ghost);
            }
            ghost.references++;
            return ghost;
        }

        /**
         * A view with no ghost is ignored. endViewTransition comes before removeView, so the
         * parent stops treating the ghost as a disappearing child.
         */
        public void removeGhost(View view) {
            GhostView ghost = getGhostView(view);
            if (ghost != null) {
                ghost.references--;
                if (ghost.references <= 0) {
                    ViewParent parent = ghost.getParent();
                    if (parent instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) parent;
                        viewGroup.endViewTransition(ghost);
                        viewGroup.removeView(ghost);
                    }
                }
            }
        }

        // Walks up the hierarchy to the nearest FrameLayout that can host the ghost.
        private static FrameLayout findFrameLayout(ViewGroup start) {
            ViewGroup view = start;
            // Example: a LinearLayout whose parent is a FrameLayout yields that FrameLayout, and a
            // FrameLayout start is returned as is.
            while (!(view instanceof FrameLayout)) {
                ViewParent viewParent = view.getParent();
                if (!(viewParent instanceof ViewGroup)) {
                    return null;
                }
                view = (ViewGroup) viewParent;
            }
            return (FrameLayout) view;
        }
    }

    GhostView(View view) {
        super(view.getContext());
        this.view = view;
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /**
     * The tag is set only while the ghost is attached, so this returns null before attach and
     * after detach.
     */
    static GhostView getGhostView(@android.support.annotation.NonNull View view) {
        return (GhostView) view.getTag(R.id.ghost_view);
    }

    private static void setGhostView(@android.support.annotation.NonNull View view, GhostView ghost) {
        view.setTag(R.id.ghost_view, ghost);
    }

    @Override
    public void reserveEndViewTransition(ViewGroup viewGroup, View view) {
        this.startParent = viewGroup;
        this.startView = view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setGhostView(this.view, this);
        int[] ghostLocation = new int[2];
        int[] viewLocation = new int[2];
        getLocationOnScreen(ghostLocation);
        this.view.getLocationOnScreen(viewLocation);
        // Translation is taken out so the offset reflects layout position only. getMatrix() in
        // onDraw applies it again. Example: view at screen x 150 with translationX 30, ghost at x
        // 20, gives deltaX = 100.
        viewLocation[0] = (int) (viewLocation[0] - this.view.getTranslationX());
        viewLocation[1] = (int) (viewLocation[1] - this.view.getTranslationY());
        this.deltaX = viewLocation[0] - ghostLocation[0];
        this.deltaY = viewLocation[1] - ghostLocation[1];
        this.view.getViewTreeObserver().addOnPreDrawListener(this.onPreDrawListener);
        // Hides the source while the ghost draws it.
        this.view.setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The source view is made visible again whenever the ghost leaves the window.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this.onPreDrawListener);
        this.view.setVisibility(VISIBLE);
        setGhostView(this.view, null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view's own transform comes first and the offset after it, moving the result from the
        // view's layout position into the ghost's coordinates.
        this.matrix.set(this.currentMatrix);
        this.matrix.postTranslate(this.deltaX, this.deltaY);
        canvas.setMatrix(this.matrix);
        this.view.draw(canvas);
    }

    /**
     * Keeps the pair opposite: a visible ghost hides the source view, and any other visibility
     * shows it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.view.setVisibility(visibility == VISIBLE ? INVISIBLE : VISIBLE);
    }
}
