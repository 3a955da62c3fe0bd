/*
 * Runs delayed callbacks on one background looper that all instances share. sendDelayed posts a
 * message that carries a Delayable. When the message arrives, handleMessage asks the Delayable for
 * its next delay and posts it again while that delay is positive. LooperHolder's static
 * initializer starts the thread the first time the looper is used. release clears the handler and
 * drops pending messages, after which sendDelayed does nothing, so any running chain stops.
 */
package com.ss.android.socialbase.downloader.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;

public final class DelayedMessageHandler implements Handler.Callback {

    /**
     * Volatile, and each method copies it to a local first, so a concurrent release cannot null it
     * between the null check and the call on it.
     */
    private volatile Handler handler = new Handler(LooperHolder.looper, this);

    public static Looper getLooper() {
        return LooperHolder.looper;
    }

    public void sendDelayed(Delayable delayable, long delay) {
        Handler currentHandler = this.handler;
        if (currentHandler == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = 0;
        message.obj = delayable;
        currentHandler.sendMessageDelayed(message, delay);
    }

    public void release() {
        Handler currentHandler = this.handler;
        if (currentHandler == null) {
            return;
        }
        // Once the field is null, a handleMessage still in progress reposts nothing, because its
        // sendDelayed sees null and returns.
        this.handler = null;
        currentHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            try {
                Delayable delayable = (Delayable) msg.obj;
                // reschedule as long as the delayable asks for another positive delay
                long delay = delayable.getDelay();
                if (delay > 0) {
                    sendDelayed(delayable, delay);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Returns true for every message, including unknown what values, so none is passed on to
        // another handler.
        return true;
    }

    public interface Delayable {
        long getDelay();
    }

    public static class LooperHolder {
        private static final Looper looper;

        static {
            HandlerThread handlerThread = new HandlerThread(decrypt_string.decrypt(new int[]{36629, 81, 122, 98, 123, 121, 122, 116, 113, 66, 116, 97, 118, 125, 81, 122, 114}));
            // The thread is started once per process and is never quit here, so its looper lasts
            // for the life of the process.
            handlerThread.start();
            looper = handlerThread.getLooper();
        }
    }
}
