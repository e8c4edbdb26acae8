/*
 * Each public request method hands a fixed permission set and its request code to request, which
 * filters out the permissions already granted and asks for the rest in one system dialog. The
 * answer reaches the activity's onRequestPermissionsResult with that code, so callers tell the
 * three requests apart by REQUEST_CAMERA, REQUEST_STORAGE or REQUEST_ALL. isHasCameraPession only
 * checks and never asks.
 */
package com.talvonix.product.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: checks and requests of the dangerous permissions the app uses. Requests that are
 * already granted are skipped.
 */
public class PermisionUtils {

    /**
     * Request codes echoed back in the permission result; they must stay distinct from one
     * another.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_STORAGE = 2;
    public static final int REQUEST_ALL = 3;

    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] PERMISSIONS_ALL = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};

    public static boolean isHasCameraPession(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请相机权限
     */
    public static void verifyCame(Activity activity) {
        request(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    /**
     * 申请存储权限
     */
    public static void verifyStoragePermissions(Activity activity) {
        request(activity, PERMISSIONS_STORAGE, REQUEST_STORAGE);
    }

    /**
     * 申请应用所需的全部权限: storage, phone state, location and camera.
     */
    public static void requestPersion(Activity activity) {
        request(activity, PERMISSIONS_ALL, REQUEST_ALL);
    }

    /**
     * When nothing is missing no request is made, so the activity gets no result callback at all.
     * Example: with both storage permissions granted and the other four denied, requestPersion
     * asks for those four only.
     */
    private static void request(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }
}
