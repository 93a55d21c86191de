package app.tunnel;

import com.telsarix.TunnelService;

// continuation of TunnelService.connect
public final class TunnelStartContinuation extends s1.c_2 {
    public Object continuationFlow;
    public int label;
    public Object result;
    public F1.l_2 stateMachine;
    public O1.C_2 connection;
    public int stateIndex;
    public final TunnelService service;

    public TunnelStartContinuation(TunnelService tunnelService, s1.c_2 continuation) {
        super(continuation);
        this.service = tunnelService;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        int serviceValue = TunnelService.defaultValue;
        return this.service.connect(this);
    }
}
