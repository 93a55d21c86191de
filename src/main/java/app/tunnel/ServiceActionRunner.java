/*
 * Runs one of three click actions on a target whose type depends on kind. It either stops the
 * tunnel service by sending it the stop action, starts the service in the foreground, or sets a
 * boolean state to true.
 */
package app.tunnel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import runtime.MutableState;

import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import com.telsarix.MainActivity;
import com.telsarix.TunnelService;

// kind 0 stops the service, kind 1 starts it (after asking to ignore battery optimizations), others set a flag
public final class ServiceActionRunner implements Function0 {

    public final int kind;
    public final Object target;

    public ServiceActionRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                MainActivity ctx = (MainActivity) obj;
                Intrinsics.checkNotNullParameter(ctx, "ctx");
                // Stopping goes through startService with ACTION_STOP, so the running service
                // receives the stop request as an intent.
                ctx.startService(new Intent(ctx, TunnelService.class).setAction(TunnelService.ACTION_STOP));
                return unit;
            }
            case 1: {
                PowerManager powerManager = ((MainActivity) obj).getSystemService(PowerManager.class);
                MainActivity context = (MainActivity) obj;
                // The battery prompt opens only when the app is not yet exempt. If no activity can
                // take that intent, the error is swallowed and the service still starts.
                if (!powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
                    try {
                        context.startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                                Uri.parse("package:" + context.getPackageName())));
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                    }
                }
                // The service start runs right after the prompt opens, without waiting for the
                // user's answer.
                context.startForegroundService(new Intent(context, TunnelService.class));
                return unit;
            }
            default:
                ((MutableState) obj).setValue(true);
                return unit;
        }
    }
}
