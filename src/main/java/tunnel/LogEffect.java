/*
 * A coroutine body that reads the log list's current size and scrolls the list to its last index,
 * so a log of 12 lines scrolls to item 11. create binds a fresh copy to a continuation, and invoke
 * runs that copy at once.
 */
package tunnel;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import lazy.LazyListState;
import runtime.MutableState;

// keeps the activity list scrolled to its newest line
public final class LogEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LazyListState listState;
    public final MutableState log;

    public LogEffect(LazyListState listState, MutableState log, Continuation continuation) {
        super(2, continuation);
        this.listState = listState;
        this.log = log;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogEffect(this.listState, this.log, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LogEffect) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int size = ((List) this.log.getValue()).size();
        // An empty log has no last item, so nothing scrolls.
        if (size > 0) {
            this.listState.scrollToItem(size - 1);
        }
        return Unit.INSTANCE;
    }
}
