package app.tunnel;

import com.telsarix.TunnelService;

// stops the tunnel, then the service itself
public final class StopTunnelJob extends s1.i_2 implements x1.e_2 {

    public final TunnelService service;

    public StopTunnelJob(TunnelService tunnelService, q1.d_2 continuation) {
        super(2, continuation);
        this.service = tunnelService;
    }

    @Override
    public final q1.d_2 h(Object obj, q1.d_2 continuation) {
        return new StopTunnelJob(this.service, continuation);
    }

    @Override
    public final Object f(Object scope, Object continuation) {
        StopTunnelJob job = (StopTunnelJob) h((F1.y_2) scope, (q1.d_2) continuation);
        m1.m_2 unit = m1.m_2.a;
        job.k(unit);
        return unit;
    }

    @Override
    public final Object k(Object obj) {
        W1.d_2.S(obj);
        int serviceValue = TunnelService.defaultValue;
        TunnelService tunnelService = this.service;
        tunnelService.stopTunnel();
        tunnelService.stopSelf();
        return m1.m_2.a;
    }
}
