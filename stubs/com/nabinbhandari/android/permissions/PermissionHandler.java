// Stand-in for the runtime-permission helper's callback: told whether all requested permissions are held.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class PermissionHandler {

    /** Called when every requested permission is granted. */
    public abstract void onGranted();

    /** Called with the permissions that are not granted; by default tells the user with a toast. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission(s) denied.", Toast.LENGTH_SHORT).show();
    }
}
