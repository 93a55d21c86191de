/*
 * Continuation object that, when resumed, records the result and sets the sign bit of label. It
 * then calls the delegate's emit again with null and this same object, so emit is re-entered with
 * the stored result.
 */
package app.tunnel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

// continuation for the delegate's suspending call
public final class DelegatingContinuation extends ContinuationImpl {
    public final FlowCollector delegate;
    public int label;
    public Object result;

    public DelegatingContinuation(FlowCollector delegate, Continuation continuation) {
        super(continuation);
        this.delegate = delegate;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.emit(null, this);
    }
}
