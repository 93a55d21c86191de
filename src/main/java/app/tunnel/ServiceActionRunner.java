package app.tunnel;

import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import com.telsarix.MainActivity;
import com.telsarix.TunnelService;

import G.e0_2;

// kind 0 stops the service, kind 1 starts it (after asking to ignore battery optimizations), others set a flag
public final class ServiceActionRunner implements x1.a_2 {

    public final int kind;
    public final Object target;

    public ServiceActionRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object b() {
        m1.m_2 unit = m1.m_2.a;
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                int activityValue = MainActivity.defaultValue;
                int serviceValue = TunnelService.defaultValue;
                MainActivity ctx = (MainActivity) obj;
                y1.i_2.e(ctx, "ctx");
                ctx.startService(new Intent(ctx, TunnelService.class).setAction("com.telsarix.STOP"));
                return unit;
            }
            case 1: {
                int activityValue = MainActivity.defaultValue;
                Object systemService = ((MainActivity) obj).getSystemService(PowerManager.class);
                PowerManager powerManager = (PowerManager) systemService;
                MainActivity context = (MainActivity) obj;
                if (!powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
                    try {
                        context.startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                                Uri.parse("package:" + context.getPackageName())));
                    } catch (Throwable th) {
                        W1.d_2.w(th);
                    }
                }
                int serviceValue = TunnelService.defaultValue;
                context.startForegroundService(new Intent(context, TunnelService.class));
                return unit;
            }
            default:
                ((e0_2) obj).setValue(true);
                return unit;
        }
    }
}
