package com.bytedance.sdk.component.executor.async;

import android.os.AsyncTask;

/**
 * A platform AsyncTask over plain objects (the ad download layer's info loader extends it).
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {
}
