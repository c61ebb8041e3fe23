/*
 * Entry point for requesting runtime permissions or starting an activity for a result, from an
 * activity or a fragment. Call from(...) first: it stores the target's FragmentManager in a static
 * weak reference and returns the shared single instance. Each request then finds or adds the
 * headless PermissionFragment under that manager and delegates to it. Results come back through
 * the listener interfaces declared here.
 */
package com.lantavo.intlapp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 权限管理类
 */
public class PermissionHelper {
    /**
     * Tag used to find an existing PermissionFragment, so each manager has at most one.
     */
    private String fragmentTag = PermissionFragment.class.getSimpleName();
    /**
     * Every permission request uses this same code, so a second request made before the first
     * answers replaces the first listener.
     */
    private int requestCode = 100;
    /**
     * Shared by every caller: the latest from() wins, and calling requestPermissions or
     * startActivityForResult before any from() dereferences null.
     */
    private static WeakReference<FragmentManager> fragmentManagerRef;

    /**
     * Created lazily; it holds no state of its own except the tag and request code.
     */
    private static PermissionHelper instance;

    private PermissionHelper() {

    }

    /**
     * 是否已经获取该权限
     *
     * @param context    上下文
     * @param permission 权限名
     * @return boolean: 是否已经获取
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // The check goes through ContextCompat, which also works on API levels below M.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 从Fragment 申请
     *
     * @param fragment 对象
     * @return PermissionHelper
     */
    public static PermissionHelper from(Fragment fragment) {
        // The child manager attaches the helper fragment under this fragment, so its results come
        // back through this fragment's hierarchy.
        fragmentManagerRef = new WeakReference<>(fragment.getChildFragmentManager());
        return getInstance();
    }

    /**
     * 从Activity 申请
     *
     * @param activity 对象
     * @return PermissionHelper
     */
    public static PermissionHelper from(FragmentActivity activity) {
        fragmentManagerRef = new WeakReference<>(activity.getSupportFragmentManager());
        return getInstance();
    }

    /**
     * synchronized, so threads racing on first use still create only one instance.
     */
    private static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public PermissionFragment getOrAddFragment(FragmentManager fragmentManager) {
        PermissionFragment permissionFragment = (PermissionFragment) fragmentManager.findFragmentByTag(fragmentTag);
        if (permissionFragment == null) {
            permissionFragment = new PermissionFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(permissionFragment, fragmentTag);
            // commitNow attaches the fragment at once, so requestPermissions can be called on it
            // straight away.
            transaction.commitNowAllowingStateLoss();
        }
        return permissionFragment;
    }

    public void requestPermissions(String[] permissions, PermissionListener listener) {
        FragmentManager fragmentManager = fragmentManagerRef.get();
        // If the manager has been garbage collected, nothing happens and the listener is never
        // called.
        if (fragmentManager != null) {
            PermissionFragment fragment = getOrAddFragment(fragmentManager);
            fragment.requestPermissionsWithCallback(permissions, requestCode, listener);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode, ActivityResultCallback callback) {
        FragmentManager fragmentManager = fragmentManagerRef.get();
        if (fragmentManager != null) {
            PermissionFragment fragment = getOrAddFragment(fragmentManager);
            // The caller's own request code is used, unlike the fixed code for permission
            // requests.
            fragment.startActivityForResultWithCallback(intent, requestCode, callback);
        }
    }

    /**
     * onDenied receives the permissions not granted and onGranted those granted.
     */
    public interface PermissionListener {
        /**
         * 未获取的权限
         *
         * @param permissions 权限列表
         */
        void onDenied(List<String> permissions);

        /**
         * 已经获取的权限
         *
         * @param permissions 权限列表
         */
        void onGranted(List<String> permissions);
    }

    /**
     * Receives the result of startActivityForResult along with the request code that started it.
     */
    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }

    /**
     * Receives true only when every permission in the request was granted.
     */
    public interface AllGrantedCallback {
        void onResult(boolean allGranted);
    }
}
