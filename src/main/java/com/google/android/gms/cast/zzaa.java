/*
 * Completion listener for a task that stops a remote display. When the task ends, it passes the
 * service's zzdo a success or failure message, then calls access$3500 on the service with null
 * either way.
 */
package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService service;

    zzaa(CastRemoteDisplayLocalService service) {
        this.service = service;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> result) {
        if (!result.isSuccessful()) {
            this.service.zzdo("Unable to stop the remote display, result unsuccessful");
        } else {
            this.service.zzdo("remote display stopped");
        }
        CastRemoteDisplayLocalService.access$3500(this.service, null);
    }
}
