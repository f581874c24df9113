// Stand-in for the runtime-permission helper: checks the current state of permissions and reports it.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;

public class Permissions {

    private Permissions() {
    }

    /**
     * Checks each permission for this process and calls handler.onGranted() if all are granted,
     * otherwise handler.onDenied() with the ones that are not. rationale and options may be null;
     * no system prompt is shown.
     */
    public static void check(Context context, String[] permissions, String rationale,
                             Options options, PermissionHandler handler) {
        ArrayList<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            int state = context.checkPermission(permission, Process.myPid(), Process.myUid());
            if (state != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            handler.onGranted();
        } else {
            handler.onDenied(context, denied);
        }
    }

    /** Optional settings for a check; none are needed, callers pass null. */
    public static class Options {
    }
}
