/*
 * Fetches a payment order off the main thread and hands the completed payment parameters to a
 * listener. onPreExecute shows a progress dialog. doInBackground either skips the request, when
 * YDUtils.isNotRunRHPay is true for the app ID, or asks YDOrderUtils.getOrder for an order.
 * onPostExecute hides the dialog and passes a non-null order to onGotOrder, which fills in the
 * parameters and calls the listener through YDSDK.runOnMainThread. setOnPays must be called before
 * execute, because onPay is invoked without a null check.
 */
package com.valtevio.rhsdk.pay;

import android.os.AsyncTask;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.YDOrderBean;
import com.valtevio.rhsdk.ui.BaseFunction;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.YDOrderUtils;
import com.valtevio.rhsdk.utils.YDUtils;

public class OrderTask extends AsyncTask<YDPayParams, String, YDOrderBean> {


    /**
     * Set in doInBackground and read in onPostExecute; AsyncTask runs these in that order.
     */
    private YDPayParams payParams;
    private BaseFunction baseFunction = new BaseFunction();
    /**
     * Static, so the count is shared by every OrderTask. It starts at 1, goes up on each
     * onGotOrder call and returns to 1 after a success.
     */
    private static int kHid = 1;

    private OnPay onPays;

    public void setOnPays(OnPay onPays) {
        this.onPays = onPays;
    }

    @Override
    protected void onPreExecute() {
        baseFunction.showProgressDialog(YDSDK.getInstance().getContext(),
                decrypt_string.decrypt(new int[]{30446,73101,74182,128345,75064,130380,75195,75033,100834,130329,68835,74464,192,192,192}));
    }

    @Override
    protected YDOrderBean doInBackground(YDPayParams... yReadPayParams) {
        YDOrderBean result = null;

        this.payParams = yReadPayParams[0];

        boolean isGame = YDUtils.isNotRunRHPay(YDSDK.getInstance().getAppID());
        // In this branch the listener runs on the background thread, and the null result makes
        // onPostExecute log an error.
        if (isGame) {
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{21390,73091,122622,119764,67462,79521,73046,65941,68980,120876,65755,115637,121887}));
            onPays.onPay(payParams);
            return null;
        }

        try {

            result = YDOrderUtils.getOrder(yReadPayParams[0]);
        } catch (Exception e) {
            // A failed request is only logged; result stays null.
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{11096,117,117,117,117,117}) + e.getMessage());
        }

        return result;
    }

    @Override
    protected void onPostExecute(YDOrderBean order) {

        baseFunction.hideProgressDialog(YDSDK.getInstance().getContext());

        if (order != null) {
            onGotOrder(payParams, order);
        } else {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{35639,26,26,26,26,126488,116207,121077,126535,72314,128089,73262,65752,26,26,26,26}));
        }
    }

    private void onGotOrder(final YDPayParams params, final YDOrderBean order) {


        // For example, the first call moves the count from 1 to 2, which is still below the limit
        // of 3 checked in run().
        kHid++;
        try {
            YDSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    if (order == null) {
                        if (kHid < 3) {
                            new OrderTask().execute(params);
                        } else {

                            // 弹出失败页面
                            ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{53879,112535,114338,89716,108383,112472,105647,108347,83221,77179,88448,86563,110220,110839,111960,105677,99887}));
                        }
                    } else {
                        // The order ID and content are copied into params before onPay, so the
                        // listener sees them.
                        params.setOrderID(order.getOrder());
                        params.setRemark(order.getContent());
                        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{57403,91020,111597,93081,111470,111564,98859,111268,22,22,22,22,22,22,22,5}) + order.getOrder());
                        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{19556,89,89,89,89,89,89,89,89,89,89,89,118739,73650,116678,73521,73619,78519,76603,89,89,89,89,89,89,89,89,89,89,89}));
                        kHid = 1;

                        onPays.onPay(params);
                    }
                }
            });
        } catch (Exception e) {
            // Only a failure while posting the Runnable is caught here. Errors thrown later inside
            // run() are not.
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{54830,3,3,3,3,3}) + e.getMessage());
        }

    }

    public interface OnPay {
        void onPay(YDPayParams params);

    }


}
