/*
 * Routes a payment request to a plugin loaded through PluginFactory, or, when the SDK reports no
 * pay support, to a dialog where the user picks a failed or cancelled result. A supported payment
 * goes pay, then getOrderID, then executePayTast, which runs an OrderTask on the network thread
 * pool with this object as its OnPay listener. The task's onPay callback then hands the params to
 * the plugin's pay. init must run before pay, getPrepareOrder or onPay, since they read payPlugin.
 */
package com.valtevio.rhsdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.common.decrypt_string;
import com.valtevio.rhsdk.IPay;
import com.valtevio.rhsdk.PluginFactory;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.pay.OrderTask;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.YDUtils;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

public class YDPay implements OrderTask.OnPay {

    private static YDPay instance;
    /**
     * Static slot for an OrderTask. getInstance seeds it, and every executePayTast call replaces
     * it, so it holds the task of the latest payment.
     */
    private static OrderTask orderTasks;

    private IPay payPlugin;

    private YDPay() {

    }

    /**
     * Builds a fresh task for each payment and registers this instance as its listener before
     * launching it, so the task can call back into onPay. Any exception while wiring or launching
     * is logged with its message instead of reaching the caller.
     */
    public void executePayTast(YDPayParams params) {
        orderTasks = new OrderTask();
        try {
            orderTasks.setOnPays(this);
            orderTasks.executeOnExecutor(
                    ThreadServiceUtil.get().netThreads(), params);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[] {14796, 239, 236}) + e.getMessage());
        }
    }

    /**
     * Creates the singleton on the first call, together with an initial OrderTask.
     */
    public static YDPay getInstance() {
        if (instance == null) {
            instance = new YDPay();
            orderTasks = new OrderTask();
        }
        return instance;
    }

    public void init() {
        // 2 is the pay plugin type id
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
    }

    /**
     * Returns false until init has loaded a plugin, then defers to the plugin.
     */
    public boolean isSupport(String func) {
        if (payPlugin == null) {
            return false;
        }
        return payPlugin.isSupportMethod(func);
    }

    /**
     * Callback from OrderTask. It reads payPlugin without a null check and relies on pay having
     * confirmed the plugin before it started the task.
     */
    @Override
    public void onPay(YDPayParams params) {
        payPlugin.pay(params);
    }

    /**
     * Returns the plugin's result directly, so init must have loaded the plugin first.
     */
    public String getPrepareOrder(YDPayParams params){
        return payPlugin.prepareOrder(params);
    }

    public void pay(final YDPayParams params) {
        // The params are stored through YDUtils before anything else. The order id is then copied
        // into the CP order id, so both carry the same value from here on.
        YDUtils.setPayParams(params);
        params.setCpOrderId(params.getOrderID());
        // Logs the payment fields one per line, each message followed by the field's value.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {56204, 252, 237, 245, 114229, 112473, 86823, 207, 220, 87951, 110244, 160, 86139, 111436, 113769, 103596, 101097, 100430, 114428, 114083, 102314, 113797, 86115}));
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {62084, 174, 174, 174, 174, 221, 192, 212, 229, 253, 212, 229, 246, 229, 233, 247, 164, 212, 246, 237, 234, 240, 164, 198, 225, 227, 237, 234, 174, 174, 174, 174}));
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {35322, 138, 136, 149, 158, 143, 153, 142, 179, 158, 199}) + params.getProductId());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {25551, 191, 189, 160, 171, 186, 172, 187, 129, 174, 162, 170, 242}) + params.getProductName());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {51597, 253, 255, 226, 233, 248, 238, 249, 201, 232, 254, 238, 176}) + params.getProductDesc());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {36496, 224, 226, 249, 243, 245, 173}) + params.getPrice());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {39814, 244, 231, 242, 239, 233, 187}) + params.getRatio());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {47022, 204, 219, 215, 224, 219, 195, 147}) + params.getBuyNum());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {62711, 148, 152, 158, 153, 185, 130, 154, 202}) + params.getCoinNum());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {55905, 18, 4, 19, 23, 4, 19, 40, 5, 92}) + params.getServerId());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {46617, 106, 124, 107, 111, 124, 107, 87, 120, 116, 124, 36}) + params.getServerName());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {42654, 236, 241, 242, 251, 215, 250, 163}) + params.getRoleId());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {45396, 38, 59, 56, 49, 26, 53, 57, 49, 105}) + params.getRoleName());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {26689, 51, 46, 45, 36, 13, 36, 55, 36, 45, 124}) + params.getRoleLevel());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {40672, 143, 146, 132, 133, 146, 169, 164, 221}) + params.getOrderID());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {21888, 246, 233, 240, 189}) + params.getVip());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {62011, 94, 67, 79, 94, 85, 72, 82, 84, 85, 6}) + params.getExtension());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {203, 187, 170, 178, 159, 178, 187, 174, 246}) + params.getPayType());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {3634, 24, 24, 24, 24, 107, 118, 98, 83, 75, 98, 83, 64, 83, 95, 65, 18, 98, 64, 91, 92, 70, 18, 119, 92, 86, 24, 24, 24, 24}));
        // The SDK's pay-support check decides the branch, and only the supported branch reaches
        // the plugin. Even there, a missing plugin logs and returns with no result callback.
        if (YDSDK.getInstance().isPaySupport(decrypt_string.decrypt(new int[] {2724, 212, 197, 221}))) {
            if (payPlugin == null) {
                YDLogger.getInstance().i(decrypt_string.decrypt(new int[] {48858, 247, 247, 247, 247, 247, 247, 247, 247, 247, 247, 247, 174, 178, 179, 169, 244, 170, 187, 163, 138, 182, 175, 189, 179, 180, 250, 231, 231, 250, 180, 175, 182, 182, 250, 247, 247, 247, 247, 247, 247, 247, 247, 247, 247, 247}));
                return;
            }

            YDLogger.getInstance().i(decrypt_string.decrypt(new int[] {5526, 171, 171, 171, 171, 171, 171, 171, 171, 171, 171, 171, 84630, 85085, 103969, 83520, 106036, 83651, 171, 171, 171, 171, 171, 171, 171, 171, 171, 171, 171}));
            try {
                // Order creation continues asynchronously through executePayTast. Exceptions
                // raised on this path are logged, not rethrown.
                getOrderID(params);
            } catch (Exception e) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[] {64170, 207, 216, 216, 197, 216, 144, 138}) + e.getMessage());
            }
        } else {
            try {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[] {26673, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 66064, 68334, 68, 66, 84, 67, 17, 65, 80, 72, 25, 24, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28}));
                // Fallback dialog built on the SDK context and showing params.info(). Because it
                // is cancelable and has no cancel listener, dismissing it without a button sends
                // no result.
                AlertDialog.Builder alert = new AlertDialog.Builder(YDSDK.getInstance().getContext());

                alert.setTitle(decrypt_string.decrypt(new int[] {5550, 96485, 106107, 94337, 88950}));

                alert.setMessage(params.info());
                alert.setCancelable(true);

                alert.setPositiveButton(decrypt_string.decrypt(new int[] {24886, 72024, 80556, 66585, 77806}), new android.content.DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // result code 10: pay failed
                        YDSDK.getInstance().onResult(10, decrypt_string.decrypt(new int[] {37062, 128489, 122398, 127702, 115289}));
                        // After code 10 is reported, a tip string is shown before the dialog
                        // closes.
                        ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[] {17934, 119054, 118671, 67714, 77103, 74845, 70923, 73482, 78344, 70144, 74819, 116467, 76613, 118235, 74529, 67798, 73761, 70184, 77165, 71734, 70718, 117544, 70801, 116467}));
                        dialog.dismiss();
                    }
                });

                alert.setNeutralButton(decrypt_string.decrypt(new int[] {14407, 93073, 87503, 89448, 95903}), new android.content.DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // result code 11: pay cancelled
                        YDSDK.getInstance().onResult(11, decrypt_string.decrypt(new int[] {47341, 122306, 128565, 123356, 79304, 193, 125755, 120165, 122306, 128565}));
                        // Code 11 is reported and the dialog closes; this path shows no tip.
                        dialog.dismiss();
                    }
                });
                alert.show();
            } catch (Exception e) {
                // A failure while building or showing the dialog is only printed, so the caller
                // gets no result callback.
                e.printStackTrace();
            }
        }
    }

    /**
     * Starting order creation means launching the OrderTask through executePayTast.
     */
    private void getOrderID(YDPayParams params) {
        executePayTast(params);
    }
}
