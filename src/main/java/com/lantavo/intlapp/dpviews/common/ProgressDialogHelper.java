/*
 * Creates a Dialog through a caller-supplied factory and makes sure the factory runs on the main
 * thread where possible. On the main thread the factory is called directly. From any other thread
 * a DialogCreateTask is posted with AsyncExecutor.runOnMainThread, and the calling thread blocks
 * on a one-count latch until the task has stored its result. If that wait is interrupted, the
 * factory runs on the calling thread instead, after a Looper has been prepared for it.
 */
package com.lantavo.intlapp.dpviews.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.lantavo.intlapp.utils.AsyncExecutor;

import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

/*
 * 进度条工具类辅助，辅助进度条工具方法在子线程中创建且顺利完成的类
 */
public class ProgressDialogHelper {

    /**
     * 保证Dialog的创建一定在主线程
     *
     * @param context，上下文
     * @param message，弹窗消息内容
     * @param factory，弹窗创建工厂
     */
    public static <T extends Dialog> T createDialog(Context context, String message, DialogFactory<T> factory) {

        T dialog;

        // Comparing Looper instances tells whether the caller is already on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dialog = factory.create(context, message);
            Logger.w("创建主线程MyProgressDialog");
        } else {
            //等待主线程创建完成用
            CountDownLatch latch = new CountDownLatch(1);

            try {
                // The anonymous subclass counts down only after super.run() has assigned result,
                // so getResult() after await() sees the created dialog.
                DialogCreateTask<T> task = new DialogCreateTask<T>(context, message, factory) {
                    @Override
                    public void run() {
                        super.run();
                        latch.countDown();
                    }
                };
                AsyncExecutor.runOnMainThread(task);
                // CountDownLatch gives a happens-before edge from countDown() to the return of
                // await(), so the result field written on the main thread is visible here.
                latch.await(); // 阻塞等待
                dialog = task.getResult();
            } catch (InterruptedException e) {
                // Restoring the interrupt flag lets callers further up still see the interruption
                // after this fallback.
                Thread.currentThread().interrupt();
                Logger.e(e.getMessage());
                Logger.w("创建子线程MyProgressDialog");
                //子线程创建Dialog需要Looper
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                dialog = factory.create(context, message);
            }
        }
        return dialog;
    }


    /**
     * Dialog 创建工厂接口
     */
    public interface DialogFactory<T> {
        T create(Context context, String message);
    }

    /**
     * Runnable任务方式，用于在主线程创建 MyProgressDialog
     */
    public static class DialogCreateTask<T> implements Runnable {

        /**
         * The context is held weakly, so if it has been collected before the task runs, the
         * factory receives null.
         */
        private final WeakReference<Context> contextRef;
        private final String message;
        private final DialogFactory<T> factory;
        private T result;

        public DialogCreateTask(Context context, String message, DialogFactory<T> factory) {
            this.contextRef = new WeakReference<>(context);
            this.message = message;
            this.factory = factory;
        }

        public T getResult() {
            return result;
        }

        @Override
        public void run() {
            Logger.w("创建主线程MyProgressDialog");
            result = factory.create(contextRef.get(), message);
        }
    }

}
