/*
 * Builds and fires intents for moving between screens: plain starts, starts that expect a result,
 * URL views and finishing with a result. Plain starts and URL opens pass through applyIntentFlags.
 * It adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, and copies the bundle_issue
 * and bundle_receive extras from an AppCompatActivity's own intent onto the new one.
 * Result-expecting starts build a bare intent and hand it to PermissionHelper with the caller's id
 * and callback.
 */
package com.lantavo.intlapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ActivityNavigator {

    /**
     * 检查Activity是否还存活
     *
     * @param context context
     * @return isAlive
     */
    public static boolean isContextAlive(Context context) {
        // Null counts as dead and any non-Activity context counts as alive; an Activity is alive
        // only while it is neither finishing nor destroyed.
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            return !act.isFinishing() && !act.isDestroyed();
        }
        return true;
    }

    /**
     * Opens a URL using an ACTION_VIEW intent.
     *
     * @param context activity context
     * @param uri     uri
     */
    public static void openUrl(Context context, String uri) {
        openUrlInPackage(context, uri, null);
    }

    /**
     * @param context     context
     * @param uri         uri
     * @param packageName packageName
     */
    public static void openUrlInPackage(Context context, String uri, String packageName) {
        // An empty or null uri does nothing. A non-empty packageName limits the view to that app.
        // If no app can handle the intent, the exception from startActivity is caught and printed,
        // so the caller gets no sign of failure.
        if (!TextUtils.isEmpty(uri)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                if (!TextUtils.isEmpty(packageName)) {
                    intent.setPackage(packageName);
                }
                intent.setData(Uri.parse(uri));
                // Flags are applied before starting so that a non-Activity context gets NEW_TASK,
                // which startActivity from such a context requires.
                prepareIntent(context, intent);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static void putExtraIfNotEmpty(Intent intent, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
    }

    /**
     * @param activity context
     * @param bundle   bundle
     */
    public static void finishWithResultOk(FragmentActivity activity, Bundle bundle) {
        finishWithResult(activity, Activity.RESULT_OK, bundle);
    }

    /**
     * The result intent carries the bundle's extras. setResult must come before finish so that the
     * caller receives resultCode and the extras.
     */
    public static void finishWithResult(FragmentActivity activity, int resultCode, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    public static void startActivity(Context context, Class clazz) {
        startActivityWithBundle(context, clazz, null);
    }

    public static void startActivityWithBundle(Context context, Class clazz, Bundle bundle) {
        startActivityFlagged(context, clazz, bundle, false);
    }

    /**
     * With clearTask the target starts as the root of a fresh task and the task's existing
     * activities are removed. The bundle is added after the flags step, so a bundle key
     * bundle_issue or bundle_receive overwrites the value copied from the current activity.
     */
    public static void startActivityFlagged(Context context, Class clazz, Bundle bundle, boolean clearTask) {
        Intent intent = new Intent(context, clazz);
        applyIntentFlags(context, intent, clearTask);
        if (bundle != null) intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * @param activity activity
     * @param clazz    clazz
     * @param id       id
     * @param callback 回调
     */
    public static void startActivityForResult(FragmentActivity activity, Class clazz, int id, PermissionHelper.ActivityResultCallback callback) {
        // These result variants skip applyIntentFlags, so no extras are copied and NEW_TASK is not
        // added. PermissionHelper.from(activity) takes the request id and routes the result to
        // callback.
        Intent intent = new Intent(activity, clazz);
        PermissionHelper permissionHelper = PermissionHelper.from(activity);
        permissionHelper.startActivityForResult(intent, id, callback);
    }

    /**
     * @param activity activity
     * @param clazz    clazz
     * @param bundle   bundle
     * @param id       id
     * @param callback 回调
     */
    public static void startActivityForResultWithBundle(FragmentActivity activity, Class clazz, Bundle bundle, int id, PermissionHelper.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtras(bundle);
        PermissionHelper permissionHelper = PermissionHelper.from(activity);
        permissionHelper.startActivityForResult(intent, id, callback);
    }

    /**
     * @param fragment fragment
     * @param clazz    clazz
     * @param id       id
     * @param callback 回调
     */
    public static void startFragmentActivityForResult(Fragment fragment, Class clazz, int id, PermissionHelper.ActivityResultCallback callback) {
        // fragment.getActivity() is the intent's context, so the fragment must be attached; the
        // result comes back through the fragment's PermissionHelper.
        Intent intent = new Intent(fragment.getActivity(), clazz);
        PermissionHelper permissionHelper = PermissionHelper.from(fragment);
        permissionHelper.startActivityForResult(intent, id, callback);
    }

    /**
     * @param fragment fragment
     * @param clazz    clazz
     * @param bundle   bundle
     * @param id       id
     * @param callback 回调
     */
    public static void startFragmentActivityForResultWithBundle(Fragment fragment, Class clazz, Bundle bundle, int id, PermissionHelper.ActivityResultCallback callback) {
        Intent intent = new Intent(fragment.getActivity(), clazz);
        intent.putExtras(bundle);
        PermissionHelper permissionHelper = PermissionHelper.from(fragment);
        permissionHelper.startActivityForResult(intent, id, callback);
    }

    public static void prepareIntent(Context context, Intent intent) {
        applyIntentFlags(context, intent, false);
    }

    public static void applyIntentFlags(Context context, Intent intent, boolean clearTask) {
        // non-activity needs it
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // CLEAR_TASK takes effect only together with NEW_TASK, so both are added.
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        //传递上一个页面的 bundle_issue 和 bundle_receive
        if (context instanceof AppCompatActivity) {
            // Only an AppCompatActivity is read. Missing or empty values are left out, so the
            // target sees no key rather than an empty string.
            String issue = ((AppCompatActivity) context).getIntent().getStringExtra("bundle_issue");
            String receive = ((AppCompatActivity) context).getIntent().getStringExtra("bundle_receive");
            putExtraIfNotEmpty(intent, "bundle_issue", issue);
            putExtraIfNotEmpty(intent, "bundle_receive", receive);
        }
    }
}
