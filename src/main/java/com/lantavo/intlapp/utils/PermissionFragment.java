/*
 * Headless fragment that runs runtime-permission requests and activity-for-result launches for
 * PermissionHelper and sends each result back to a callback stored under its request code. It is
 * retained across configuration changes, so the callback maps survive recreation. A result without
 * a stored callback goes to pendingCallback, or else is stored in resultCode and resultData and
 * wakes threads waiting on this fragment's monitor. Optional runnables run once on the next pause
 * or resume.
 */
package com.lantavo.intlapp.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionFragment extends Fragment {

    /**
     * Read together with notifyAll below; it is only cleared when a result with no callback
     * arrives.
     */
    boolean waitingForResult;
    /**
     * Filled only on the waiting path of onActivityResult.
     */
    public Intent resultData;
    public int resultCode;
    /**
     * Fallback for activity results whose request code has no stored callback.
     */
    private PermissionHelper.ActivityResultCallback pendingCallback;
    /**
     * Callbacks are keyed by request code and removed when delivered, so each fires at most once.
     * A new put under the same code replaces the old one unseen.
     */
    private Map<Integer, PermissionHelper.ActivityResultCallback> activityCallbacks = new HashMap<>();
    private Map<Integer, PermissionHelper.PermissionListener> permissionCallbacks = new HashMap<>();
    private Map<Integer, PermissionHelper.AllGrantedCallback> allGrantedCallbacks = new HashMap<>();


    /**
     * 系统配置结果回调
     *
     * @param requestCode int: 请求标识
     * @param resultCode  int: 返回码
     * @param data        intent: 返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removing the entry before calling back means a repeated result for this code falls
        // through to the fallback paths.
        PermissionHelper.ActivityResultCallback callback = activityCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
            return;
        } else if (pendingCallback != null) {
            pendingCallback.onActivityResult(requestCode, resultCode, data);
            return;
        } else {
            // Fields are written before notifyAll, so a thread woken from wait() on this fragment
            // sees the result.
            if (waitingForResult) {
                // This stores the result code passed in.
                this.resultCode = resultCode;
                this.resultData = data;
                waitingForResult = false;
                synchronized (PermissionFragment.this) {
                    notifyAll();
                }
                return;
            }

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its pending callbacks, when the activity is recreated after a
        // configuration change.
        setRetainInstance(true);
    }

    /**
     * Each flag pairs with its runnable; set the runnable before the flag, or the callback below
     * fails with a null runnable.
     */
    boolean resumePending = false;
    boolean pausePending = false;
    Runnable resumeRunnable;
    Runnable pauseRunnable;

    @Override
    public void onPause() {
        super.onPause();
        // The flag is cleared before run(), so the runnable fires only on the first pause after it
        // is armed.
        if (pausePending) {
            pausePending = false;
            pauseRunnable.run();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result, as when the request is interrupted, calls no listener and leaves both
        // callbacks stored.
        if (grantResults.length > 0) {
            boolean allGranted = true;
            List<String> denyList = new ArrayList<>();
            List<String> grantList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                // Any value other than PERMISSION_DENIED counts as granted.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    allGranted = allGranted && false;
                    denyList.add(permissions[i]);
                } else {
                    grantList.add(permissions[i]);
                    allGranted = allGranted && true;
                }
            }

            PermissionHelper.PermissionListener listener = permissionCallbacks.remove(requestCode);
            PermissionHelper.AllGrantedCallback allListener = allGrantedCallbacks.remove(requestCode);
            if (allListener != null) {
                // The all-granted callback is told before the per-permission listener.
                allListener.onResult(allGranted);
            }
            if (listener != null) {
                // The denied list goes to onDenied first, then the granted list to onGranted.
                listener.onDenied(denyList);
                listener.onGranted(grantList);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumePending) {
            resumePending = false;
            // Runs only for the first resume after resumePending is set.
            resumeRunnable.run();
        }
    }

    public void requestPermissionsWithCallback(@NonNull String[] permissions, int requestCode, PermissionHelper.PermissionListener listener) {
        // Starts at 1 and is ANDed with each check. For example, with three permissions where only
        // the second is missing: 1&1=1, 1&0=0, 0&1=0, so result is 0.
        int result = 1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                boolean granted = PermissionHelper.isPermissionGranted(getContext(), permission);
                if (granted) {
                    result = result & 1;
                } else {
                    result = result & 0;
                }
            }

            // When even one permission is missing, the whole array is requested, including those
            // already held.
            if (result == 0) {
                permissionCallbacks.put(requestCode, listener);
                // The answer comes back through onRequestPermissionsResult under this same request
                // code.
                requestPermissions(permissions, requestCode);
                return;
            }
        }
        // Reached when all are already held or the API is below M; the full list goes to
        // onGranted.
        listener.onGranted(Arrays.asList(permissions));
    }

    public void startActivityForResultWithCallback(Intent intent, int requestCode, PermissionHelper.ActivityResultCallback callback) {
        // The callback is stored before launching, so onActivityResult finds it under requestCode.
        activityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }


}
