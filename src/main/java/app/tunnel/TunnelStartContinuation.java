/*
 * Continuation for TunnelService.connect that keeps its suspended locals, such as the web socket
 * and the deferred, across suspension. On resume it saves the result, sets the sign bit of label
 * and calls connect again with itself.
 */
package app.tunnel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CompletableDeferred;
import okhttp3.WebSocket;

import com.telsarix.TunnelService;

// continuation of TunnelService.connect
public final class TunnelStartContinuation extends ContinuationImpl {
    public Object continuationFlow;
    public int label;
    public Object result;
    public CompletableDeferred stateMachine;
    public WebSocket connection;
    public int stateIndex;
    public final TunnelService service;

    public TunnelStartContinuation(TunnelService tunnelService, ContinuationImpl continuation) {
        super(continuation);
        this.service = tunnelService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.connect(this);
    }
}
