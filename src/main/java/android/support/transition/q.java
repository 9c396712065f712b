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
class q extends View implements t {
    ViewGroup b;
    View c;
    int d;
    Matrix e;
    final View a;
    private int f;
    private int g;
    private final Matrix h = new Matrix();
    private final ViewTreeObserver.OnPreDrawListener i = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Recaptures the source's matrix before every frame so the ghost follows its animated
            // transform. A pending view transition is ended on the first pass only, because both
            // references are cleared afterwards.
            q.this.e = q.this.a.getMatrix();
            ViewCompat.postInvalidateOnAnimation(q.this);
            if (q.this.b != null && q.this.c != null) {
                q.this.b.endViewTransition(q.this.c);
                ViewCompat.postInvalidateOnAnimation(q.this.b);
                q.this.b = null;
                q.this.c = null;
            }
            return true;
        }
    };

    static class a implements t.a {

        @Override
        public t a(View view, ViewGroup viewGroup, Matrix matrix) {
            q ghost = q.a(view);
            if (ghost == null) {
                FrameLayout frameLayout = a(viewGroup);
                if (frameLayout == null) {
                    return null;
                }
                ghost = new q(view);
                frameLayout.addView(ghost);
            }
            // Reuses the ghost already tagged on the view, so repeated adds share one ghost and
            // only raise the count.
            ghost.d++;
            return ghost;
        }

        @Override
        public void a(View view) {
            q ghost = q.a(view);
            if (ghost != null) {
                ghost.d--;
                // The ghost leaves its parent only once removes have matched every add.
                if (ghost.d <= 0) {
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
        private static FrameLayout a(ViewGroup start) {
            // Returns null when no FrameLayout is found up to the root, and then no ghost is
            // created.
            ViewGroup view = start;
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

    q(View view) {
        super(view.getContext());
        this.a = view;
        // Type 2 is the hardware layer.
        setLayerType(2, null);
    }

    static q a(@android.support.annotation.NonNull View view) {
        return (q) view.getTag(R.id.ghost_view);
    }

    private static void a(@android.support.annotation.NonNull View view, q ghost) {
        view.setTag(R.id.ghost_view, ghost);
    }

    @Override
    public void a(ViewGroup viewGroup, View view) {
        this.b = viewGroup;
        this.c = view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        a(this.a, this);
        int[] ghostLocation = new int[2];
        int[] viewLocation = new int[2];
        getLocationOnScreen(ghostLocation);
        this.a.getLocationOnScreen(viewLocation);
        // Translation is taken out so the offset reflects layout position only. getMatrix() in
        // onDraw applies it again. Example: view at screen x 150 with translationX 30, ghost at x
        // 20, gives f = 100.
        viewLocation[0] = (int) (viewLocation[0] - this.a.getTranslationX());
        viewLocation[1] = (int) (viewLocation[1] - this.a.getTranslationY());
        this.f = viewLocation[0] - ghostLocation[0];
        this.g = viewLocation[1] - ghostLocation[1];
        this.a.getViewTreeObserver().addOnPreDrawListener(this.i);
        // Hides the source (4 is INVISIBLE) while the ghost draws it.
        this.a.setVisibility(4);
    }

    @Override
    protected void onDetachedFromWindow() {
        this.a.getViewTreeObserver().removeOnPreDrawListener(this.i);
        // Reverses onAttachedToWindow: the source is shown again and its ghost tag is cleared.
        this.a.setVisibility(0);
        a(this.a, null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.h.set(this.e);
        this.h.postTranslate(this.f, this.g);
        canvas.setMatrix(this.h);
        this.a.draw(canvas);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Visibility is mirrored inversely: a visible ghost hides the source, any other state
        // shows it.
        this.a.setVisibility(visibility == 0 ? 4 : 0);
    }
}
