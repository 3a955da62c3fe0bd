/*
 * Wraps an asynchronous native call so that its outcome reaches the caller at most once. start
 * stores the context and callback, then runs onExecute. complete, fail or abort forward a result
 * to the callback and deactivate the task, and execute cancels it through onCancel. After any of
 * these the active flag stays false, so checkActive rejects a later completion: it throws only
 * when DebugLog debug is on, and otherwise the call is dropped.
 */
package com.bytedance.sdk.component.bridge;

import com.common.decrypt_string;

/**
 * 一个Native的Java异步调用方法
 * 处理完成后，调用Callback接口传递结果
 *
 * 使用Callback返回后，Task不再处理
 */
public abstract class CallbackTask<P, R> extends BaseTask<P, R> {

    /**
     * Set only by start, so complete or fail before start would call through a null callback.
     */
    private Callback callback;
    private RequestContext context;
    private boolean active = true;

    public interface TaskFactory {
        CallbackTask create();
    }

    public final void complete(R result) {
        if (checkActive()) {
            callback.onSuccess(result);
            reset();
        }
    }

    protected final void fail(Throwable msg) {
        if (checkActive()) {
            callback.onFailure(msg);
            reset();
        }
    }

    /**
     * Reports a failure with a null Throwable, so Callback.onFailure implementations must accept
     * null.
     */
    protected final void abort() {
        fail(null);
    }

    /**
     * Clears the context but keeps the callback. active is only ever set to false, so one instance
     * serves a single call.
     */
    protected void reset() {
        active = false;
        context = null;
    }

    /**
     * Must run before complete or fail, since both use the callback stored here.
     */
    void start(P param, RequestContext context, Callback callback) throws Exception {
        this.context = context;
        this.callback = callback;
        onExecute(param, context);
    }

    protected abstract void onExecute(P param, RequestContext context) throws Exception;

    protected abstract void onCancel();

    public interface Callback {
        void onSuccess(Object results);

        void onFailure(Throwable msg);
    }

    // 取消任务并重置状态
    void execute() {
        onCancel();
        reset();
    }

    /**
     * When debug is on, a repeated completion throws IllegalStateException with a message that
     * includes getName() and hashCode(); otherwise it returns false and the result is ignored.
     */
    private boolean checkActive() {
        if (!active) {
            DebugLog.throwIfDebug(new IllegalStateException(decrypt_string.decrypt(new int[]{8404, 158, 167, 182, 244, 181, 167, 173, 186, 183, 244, 183, 181, 184, 184, 244, 181, 184, 166, 177, 181, 176, 173, 244, 178, 189, 186, 189, 167, 188, 177, 176, 238, 244}) + getName() + decrypt_string.decrypt(new int[]{53633, 173, 161, 233, 224, 242, 233, 226, 238, 229, 228, 187, 161}) + hashCode()));
            return false;
        }
        return true;
    }
}
