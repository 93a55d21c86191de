/*
 * A one-shot coroutine body: when run it calls reportStatus on the TunnelService it was built with
 * and ends with Unit, never suspending. create copies the job onto a new continuation and invoke
 * runs that copy at once, so each launch works on its own instance.
 */
package app.tunnel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.telsarix.TunnelService;

// mobile data became available: reports the status again, so the relay sees the new exit
public final class CellularReadyJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final TunnelService service;

    public CellularReadyJob(TunnelService tunnelService, Continuation continuation) {
        super(2, continuation);
        this.service = tunnelService;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CellularReadyJob(this.service, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CellularReadyJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resumption is rethrown here, before any status is sent.
        ResultKt.throwOnFailure(obj);
        this.service.reportStatus();
        return Unit.INSTANCE;
    }
}
