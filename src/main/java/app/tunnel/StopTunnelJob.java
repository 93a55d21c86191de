/*
 * Suspend job that stops the tunnel on the given service and then stops the service. The tunnel is
 * shut down first, while the service is still running.
 */
package app.tunnel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.telsarix.TunnelService;

// stops the tunnel, then the service itself
public final class StopTunnelJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final TunnelService service;

    public StopTunnelJob(TunnelService tunnelService, Continuation continuation) {
        super(2, continuation);
        this.service = tunnelService;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopTunnelJob(this.service, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke makes a fresh job per call and discards invokeSuspend's result, always returning
        // Unit. Both stop steps run synchronously within that one call, with no suspension.
        StopTunnelJob job = (StopTunnelJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.service.stopTunnel();
        this.service.stopSelf();
        return Unit.INSTANCE;
    }
}
