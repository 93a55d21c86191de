// Stand-in for the UI toolkit (see runtime.Composer).
package runtime;

import java.util.Objects;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;

import node.NodeSetter;

public final class Composables {
    /** A job remembered in a slot with what it serves; cancelled when the slot is forgotten. */
    private static final class Launched {
        final Object key;
        final Job job;

        Launched(Object key, Job job) {
            this.key = key;
            this.job = job;
        }
    }

    public static MutableState mutableState(Object value, SnapshotPolicy policy) {
        return new MutableState(value, policy);
    }

    private static CoroutineScope mainScope() {
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
    }

    /** A scope on the main thread for a ScopeHolder, which cancels it when its place leaves the composition. */
    public static CoroutineScope rememberScope(Composer composer) {
        return mainScope();
    }

    public static void updateNode(Composer composer, Object value, NodeSetter setter) {
        setter.set(composer, composer.currentNode(), value);
    }

    /** A state that follows the flow while its place stays in the composition. */
    public static MutableState collectState(StateFlow flow, Composer composer) {
        Object slot = composer.rememberedValue();
        if (slot == Composers.empty) {
            MutableState state = new MutableState(flow.getValue(), SnapshotPolicy.DEFAULT);
            Job job = FlowKt.launchIn(FlowKt.onEach(flow, (value, continuation) -> {
                state.setValue(value);
                return Unit.INSTANCE;
            }), mainScope());
            slot = new Launched(state, job);
            composer.updateRememberedValue(slot);
        }
        return (MutableState) ((Launched) slot).key;
    }

    /** Launches the block on the main thread, again whenever the key changes. */
    public static void effect(Composer composer, Object key, Function2 block) {
        Object slot = composer.rememberedValue();
        if (slot == Composers.empty || !Objects.equals(((Launched) slot).key, key)) {
            Job job = BuildersKt.launch(mainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
            composer.updateRememberedValue(new Launched(key, job));
        }
    }

    /** Ends what a forgotten slot had running. */
    static void forget(Object value) {
        if (value instanceof Launched) {
            ((Launched) value).job.cancel((CancellationException) null);
        } else if (value instanceof ScopeHolder) {
            CoroutineScopeKt.cancel(((ScopeHolder) value).jobScope, (CancellationException) null);
        }
    }
}
