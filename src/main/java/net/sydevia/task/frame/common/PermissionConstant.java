package net.sydevia.task.frame.common;

import android.Manifest;

/**
 * Runtime permissions asked for at start. This is the app's only runtime request, so besides
 * location it also asks for what the in-app camera and the photo files need.
 */
public interface PermissionConstant {

    String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
