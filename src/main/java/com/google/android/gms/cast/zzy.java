package com.google.android.gms.cast;

/**
 * Runnable that passes the stored service and notification settings to access$2600 when run.
 */
final class zzy implements Runnable {
    private CastRemoteDisplayLocalService zzemo;
    private CastRemoteDisplayLocalService.NotificationSettings zzemr;

    zzy(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.NotificationSettings settings) {
        this.zzemo = service;
        this.zzemr = settings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$2600(this.zzemo, this.zzemr);
    }
}
