// Stand-in for the Compose-like UI toolkit that no reachable registry serves: it draws real
// Android views, with only the members this app calls.
package runtime;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import android.content.Context;

import node.NodeFactory;
import platform.ComposeHost;
import ui.Modifier;

/**
 * One pass over the content, building or updating real views. A remembered value is kept under
 * the path of groups that leads to it, so later passes find it again; one whose group a pass does
 * not reach is forgotten. Every body runs: nothing is skipped.
 */
public final class Composer {
    public boolean inserting;
    public int compoundKeyHash;

    private final ComposeHost host;
    private final ArrayDeque<Group> groups = new ArrayDeque<>();
    private final Group root;
    private final Set<String> seenGroups = new HashSet<>();
    private final Set<String> seenSlots = new HashSet<>();

    private static final class Group {
        final String path;
        final Group parent;
        Group node;
        ViewGroup view;
        int children;
        int slots;
        int views;
        boolean inserting;
        String readSlot;

        Group(String path, Group parent) {
            this.path = path;
            this.parent = parent;
            this.node = parent != null ? parent.node : this;
        }
    }

    public Composer(ComposeHost host, LinearLayout rootView) {
        this.host = host;
        this.root = new Group("", null);
        root.view = rootView;
        groups.push(root);
    }

    private void start(int key) {
        Group parent = groups.peek();
        Group group = new Group(parent.path + "/" + parent.children++ + ":" + key, parent);
        group.inserting = !host.groups.contains(group.path);
        seenGroups.add(group.path);
        groups.push(group);
        enter(group);
    }

    private void enter(Group group) {
        inserting = group.inserting;
        compoundKeyHash = group.path.hashCode();
    }

    public void startRestartGroup(int key) {
        start(key);
    }

    public RecomposeScope endRestartGroup() {
        end(false);
        return new RecomposeScope();
    }

    public void startReplaceableGroup(int key) {
        start(key);
    }

    /** Ends the innermost group; for a node, the views it no longer emits go. */
    public void end(boolean node) {
        Group group = groups.pop();
        if (node) {
            trim(group);
        }
        enter(groups.peek());
    }

    private static void trim(Group group) {
        while (group.view.getChildCount() > group.views) {
            group.view.removeViewAt(group.views);
        }
    }

    public boolean skipping() {
        return false;
    }

    public void skipToGroupEnd() {
    }

    public Object rememberedValue() {
        Group group = groups.peek();
        String slot = group.path + "#" + group.slots++;
        group.readSlot = slot;
        seenSlots.add(slot);
        return host.slots.containsKey(slot) ? host.slots.get(slot) : Composers.empty;
    }

    /** Stores into the slot this group just read, or, while inserting, into its next one. */
    public void updateRememberedValue(Object value) {
        Group group = groups.peek();
        String slot = group.readSlot;
        if (slot == null) {
            slot = group.path + "#" + group.slots++;
            seenSlots.add(slot);
        }
        group.readSlot = null;
        Object old = host.slots.put(slot, value);
        if (old != value) {
            Composables.forget(old);
        }
    }

    public boolean changed(Object value) {
        if (Objects.equals(rememberedValue(), value)) {
            return false;
        }
        updateRememberedValue(value);
        return true;
    }

    public boolean changedInstance(Object value) {
        if (rememberedValue() == value) {
            return false;
        }
        updateRememberedValue(value);
        return true;
    }

    public void startNode() {
        start(125);
    }

    public void createNode(NodeFactory factory) {
        Group at = groups.peek().node;
        if (at.views < at.view.getChildCount()) {
            at.view.removeViewAt(at.views);
        }
        open(emit(LinearLayout.class, factory::create));
    }

    public void useNode() {
        open(emit(LinearLayout.class, LinearLayout::new));
    }

    /** Starts a node group whose children go into the given view; end(true) closes it. */
    public void startNode(ViewGroup view) {
        start(125);
        open(view);
    }

    private void open(ViewGroup view) {
        Group group = groups.peek();
        group.node = group;
        group.view = view;
    }

    /** The innermost node's view. */
    public LinearLayout currentNode() {
        return (LinearLayout) groups.peek().node.view;
    }

    /** The view of this type at the current place, kept from the last pass or made new. */
    public <T extends View> T emit(Class<T> type, Function<Context, T> factory) {
        Group at = groups.peek().node;
        View view = at.views < at.view.getChildCount() ? at.view.getChildAt(at.views) : null;
        if (view == null || view.getClass() != type) {
            if (view != null) {
                at.view.removeViewAt(at.views);
            }
            view = factory.apply(at.view.getContext());
            at.view.addView(view, at.views);
        }
        at.views++;
        return type.cast(view);
    }

    /** Lays the view out in its parent: full width in a column, the whole host at the top. */
    public void layout(View view, Modifier modifier) {
        LinearLayout parent = (LinearLayout) view.getParent();
        boolean vertical = parent.getOrientation() == LinearLayout.VERTICAL;
        int fill = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(vertical ? fill : wrap, parent == root.view ? fill : wrap);
        if (modifier != null) {
            modifier.applyTo(params, vertical, view.getResources().getDisplayMetrics().density);
        }
        view.setLayoutParams(params);
    }

    public CompositionContext currentCompositionContext() {
        return host.compositionContext();
    }

    public Object consume(CompositionLocal local) {
        return local.defaultValue;
    }

    /** Closes the pass: drops the views and forgets the values it did not reach. */
    public void finish() {
        trim(root);
        Iterator<Map.Entry<String, Object>> slots = host.slots.entrySet().iterator();
        while (slots.hasNext()) {
            Map.Entry<String, Object> slot = slots.next();
            if (!seenSlots.contains(slot.getKey())) {
                Composables.forget(slot.getValue());
                slots.remove();
            }
        }
        host.groups.clear();
        host.groups.addAll(seenGroups);
    }
}
