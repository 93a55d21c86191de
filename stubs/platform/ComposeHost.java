// Stand-in for the UI toolkit (see runtime.Composer).
package platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function2;
import runtime.Composer;
import runtime.CompositionContext;

/** The view that shows composed content; it composes again on the main thread after a state changes. */
public final class ComposeHost extends FrameLayout {
    private static final List<ComposeHost> live = new ArrayList<>();
    private static boolean pending;

    public final Map<String, Object> slots = new HashMap<>();
    public final Set<String> groups = new HashSet<>();
    private final LinearLayout root;
    private final CompositionContext context = new CompositionContext();
    private CompositionContext parent;
    private Function2 content;

    public ComposeHost(Context context) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setParentCompositionContext(CompositionContext parent) {
        this.parent = parent;
    }

    public CompositionContext compositionContext() {
        return parent != null ? parent : context;
    }

    public void setContent(Function2 content) {
        this.content = content;
        if (!live.contains(this)) {
            live.add(this);
        }
        compose();
    }

    private void compose() {
        Composer composer = new Composer(this, root);
        content.invoke(composer, 0);
        composer.finish();
    }

    /** Composes every live host again, once, on the main thread. */
    public static void invalidateAll() {
        synchronized (live) {
            if (pending) {
                return;
            }
            pending = true;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (live) {
                pending = false;
            }
            for (ComposeHost host : new ArrayList<>(live)) {
                host.compose();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        live.remove(this);
        // a pass that reaches nothing forgets every remembered value and ends the jobs they hold
        new Composer(this, root).finish();
    }
}
