/*
 * Shows SDK consent screens inside a non-cancelable AlertDialog that this Dialog subclass owns.
 * showPrivacyDialog saves the protocol and user-agreement URLs in StoreUtils and shows a policy
 * text in which keyword spans open those documents in YDProtocolActivity, with one button to agree
 * and one to exit the app. showPermissionDialog reads the saved protocol URL back, lists each
 * YDPermissionInfo in a single-row GridView, and on agreement calls IProtocolListener.onAgreed. If
 * the checkbox is unchecked it hands off to YDProtocolDialog instead. Both entry points set fields
 * on a fresh instance before showing it, and the overridden dismiss closes only the AlertDialog.
 */
package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.valtevio.rhsdk.R;
import com.valtevio.rhsdk.permission.utils.PermissionGridAdapter;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

public class YDPermissionDialog extends Dialog {
    /**
     * Message handler passed to PermissionGridAdapter; its handleMessage ignores every message.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

        }
    };
    /**
     * The host Activity, used for resources, display metrics, starting YDProtocolActivity and
     * finishing on exit.
     */
    private Activity context;
    /**
     * Grid items built by generateData from permissions; the list is shared by reference with
     * permissionGridAdapter, so items added after the adapter is constructed are still the ones it
     * shows.
     */
    private List<PermissionGridAdapter.PermissionItemData> permissionLst;
    /**
     * Set only by showPermissionDialog, which shows the grid only when this list is non-null and
     * non-empty; generateData iterates it.
     */
    private List<YDPermissionInfo> permissions;
    private String protocolUrl;
    private String userAgreementUrl;
    private PermissionGridAdapter permissionGridAdapter;
    private IProtocolListener listener;
    /**
     * The window that is actually displayed; this class never shows the Dialog's own window, which
     * is why dismiss is overridden to close this one.
     */
    private AlertDialog alertDialog;

    public YDPermissionDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Built once per instance; with both cancel flags off, Back and outside touches cannot
        // close it, so the buttons are the only way out.
        this.alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * show() runs before setContentView because AlertDialog builds its own content when it is
     * first shown, which would replace a layout set earlier; the transparent background lets the
     * custom layout's own shape show through.
     */
    private void doPrivacyDialogShow() {
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{24889,107,23,85,88,64,86,76,77,23,64,93,102,73,75,80,79,88,90,64,102,93,80,88,85,86,94,102,85,88,64,86,76,77})));
        initPrivacyView(window);
    }

    /**
     * Same show-then-replace order as doPrivacyDialogShow, but with the permission layout and grid
     * setup.
     */
    private void doPermissionDialogShow() {
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{30629,247,139,201,196,220,202,208,209,139,220,193,250,213,192,215,200,204,214,214,204,202,203,250,193,204,196,201,202,194,250,201,196,220,202,208,209})));
        initGrid(window);
    }

    /**
     * Views are looked up by resource name in the dialog window; any failure to find them or wire
     * listeners is printed and skipped, and the grid is still filled, sized and given its adapter
     * afterwards.
     */
    private void initGrid(Window window){
        GridView permissionGridView = (GridView)ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{29226,120,4,67,78,4,83,78,117,90,79,88,71,67,89,89,67,69,68,117,77,88,67,78,92,67,79,93}));
        try{
            permissionLst = new ArrayList<>();
            // The adapter gets the list while it is still empty; generateData fills it below
            // before setAdapter attaches the adapter.
            permissionGridAdapter = new PermissionGridAdapter(getContext(), permissionLst, mHandler);
            String agreedId = decrypt_string.decrypt(new int[]{16836,150,234,173,160,234,189,160,155,180,182,171,176,171,167,171,168,155,167,172,161,167,175,166,171,188});
            CheckBox agreedChkBox = (CheckBox)ResourceHelper.getViewByWindow(window, agreedId);
            String agreedControlId = decrypt_string.decrypt(new int[]{62404,150,234,173,160,234,189,160,155,166,176,170,155,171,175});
            Button agreedBtn = (Button) ResourceHelper.getViewByWindow(window, agreedControlId);
            agreedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the box unchecked this dialog closes and the protocol dialog opens.
                    // On the showPermissionDialog path protocolUrl is the one showPrivacyDialog
                    // stored.
                    if (agreedChkBox.isChecked()) {
                        // Checked box: close the dialog and report agreement through the listener.
                        doRequestPermission();
                    }else{
                        dismiss();
                        YDProtocolDialog.showDialog(context, protocolUrl, listener);
                    }
                }
            });
            // Tapping the protocol text opens the saved protocol URL in YDProtocolActivity.
            String protocolInfoId = decrypt_string.decrypt(new int[]{44703,205,177,246,251,177,230,251,192,239,237,240,235,240,252,240,243,192,254,251,251,237});
            TextView protocolTxt = (TextView)ResourceHelper.getViewByWindow(window, protocolInfoId);
            protocolTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YDProtocolActivity.showProtocol(context, protocolUrl, decrypt_string.decrypt(new int[]{15042,85994,88309,93774,109650,82691,92557,110956}));
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
        generateData();
        doScreenAdaptation(permissionGridView);
        permissionGridView.setAdapter(permissionGridAdapter);
    }

    /**
     * Three try blocks run in order; an exception in either of the first two returns early, so the
     * detail text and the button listeners below are then never set.
     */
    private void initPrivacyView(Window window){
        TextView privacyTxt,detailTxt;
        Button permissionBtn,exitBtn;
        SpannableStringBuilder builder;
        String privacyText;
        // Keyword searched for in the policy text; its first and last occurrences become links.
        final String keyWord = decrypt_string.decrypt(new int[]{871,78701});
        try{
            String permisstionId = decrypt_string.decrypt(new int[]{49531,41,85,18,31,85,2,31,36,25,15,21,36,20,16});
            permissionBtn = (Button) ResourceHelper.getViewByWindow(window, permisstionId);
            String exitId = decrypt_string.decrypt(new int[]{10738,160,220,155,150,220,139,150,173,144,134,156,173,128,151,148,135,129,151});
            exitBtn = (Button) ResourceHelper.getViewByWindow(window, exitId);
            privacyText = context.getResources().getString(R.string.yd_policy_content);
            builder = createSpannableStringBuilder(privacyText);
            // Example: with the keyword at 10 and 40, the user-agreement link covers 10..16 and
            // the protocol link covers 40..46; if the keyword occurs once, startIndex equals
            // endIndex and only the user-agreement link is added.
            int startIndex = privacyText.indexOf(keyWord);
            if(startIndex != -1){
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        YDProtocolActivity.showProtocol(context, userAgreementUrl, decrypt_string.decrypt(new int[]{23152,77656,79943,67903,119262}));
                    }
                };
                // The span always covers six characters from the match, whatever the keyword's
                // length.
                builder.setSpan(clickableSpan, startIndex, startIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int endIndex = privacyText.lastIndexOf(keyWord);
            if(endIndex != -1 && endIndex != startIndex){
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        YDProtocolActivity.showProtocol(context, protocolUrl, decrypt_string.decrypt(new int[]{45426,75746,116915,119885,117284}));
                    }
                };
                builder.setSpan(clickableSpan, endIndex, endIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // privacyText is reused for the detail string once the spans have been built from the
            // first string; it is rendered as HTML further down.
            privacyText = context.getResources().getString(R.string.yd_policy_content_detail);
        }catch (Exception ex){
            ex.printStackTrace();
            return;
        }

        String privacyInfoId = decrypt_string.decrypt(new int[]{39360,146,238,169,164,238,185,164,159,172,161,185,175,181,180,159,162,175,180,180,175,173,159,164,165,179,163});
        try{
            privacyTxt = (TextView)ResourceHelper.getViewByWindow(window, privacyInfoId);
            // LinkMovementMethod is what makes the ClickableSpans react to taps; without it the
            // spans are drawn but do nothing.
            privacyTxt.setMovementMethod(LinkMovementMethod.getInstance());
            privacyTxt.setText(builder, TextView.BufferType.SPANNABLE);
        }catch (Exception ex){
            ex.printStackTrace();
            return;
        }

        String privacyDetailId = decrypt_string.decrypt(new int[]{65291,89,37,98,111,37,114,111,84,127,125,84,104,100,101,127,110,101,127});
        try{
            detailTxt = (TextView)ResourceHelper.getViewByWindow(window, privacyDetailId);
            detailTxt.setText(Html.fromHtml(privacyText));
            permissionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog, then reports agreement if a listener is set.
                    dismiss();
                    if(listener != null) {
                        listener.onAgreed();
                    }
                }
            });
            permissionBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Each touch on the agree button is forwarded to YDUniAdSDK; returning false
                    // leaves the event unconsumed, so the click listener still fires.
                    YDUniAdSDK.getInstance().onScreenTouchEventXY(motionEvent);
                    return false;
                }
            });

            exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tip is shown first, then exitGame ends the app after a 3000 ms delay.
                    ResourceHelper.showTip(context, decrypt_string.decrypt(new int[]{18806,36,88,5,2,4,31,24,17,88,15,18,41,6,19,4,27,31,5,5,31,25,24,41,19,14,31,2,41,2,31,6}));
                    exitGame();
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Same outcome as the privacy dialog's agree button: close, then notify the listener if there
     * is one.
     */
    private void doRequestPermission(){
        dismiss();
        if(listener != null) {
            listener.onAgreed();
        }
    }

    /**
     * Each YDPermissionInfo becomes one item made of a fixed prefix joined to its group name in
     * lower case, plus its Cname; for example, a group "Camera" adds "camera" after the prefix.
     */
    private void generateData() {
        for (YDPermissionInfo permissionInfo : permissions) {
            PermissionGridAdapter.PermissionItemData permissionData = new PermissionGridAdapter.PermissionItemData(decrypt_string.decrypt(new int[]{1983,237,145,219,205,222,200,222,221,211,218,145,198,219,224})+ permissionInfo.getGroup().toLowerCase(), permissionInfo.getCname());
            permissionLst.add(permissionData);
        }
    }

    /**
     * One column per item, all in a single row: the grid is count × 84 dp wide and each column is
     * 80 dp, which leaves 4 dp per item for the 3-pixel spacing. Example: 3 items at density 2.0
     * give a 504 px grid of 160 px columns, and NO_STRETCH keeps the columns at that width.
     */
    private void doScreenAdaptation(GridView gridView){
        //设置GRIDVIEW有关属性
        int columnWidth = permissionLst.size();
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        // The local named columnWidth holds the item count, not a width.
        int gridWidth = (int) (columnWidth * 84 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth((int)(80 * density));
        gridView.setHorizontalSpacing(3);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(columnWidth);
    }

    /**
     * Wraps the text unchanged so that setSpan can attach links to it.
     */
    private SpannableStringBuilder createSpannableStringBuilder(String privacyText){
        SpannableStringBuilder builder = new SpannableStringBuilder(privacyText);
        return builder;
    }

    /**
     * Returns without showing anything when listener is null; with null or empty permissions it
     * calls onAgreed at once instead of showing the grid. The agreement URL comes from the
     * argument, but the protocol URL is read from storage, where showPrivacyDialog writes it.
     */
    public static void showPermissionDialog(Activity context, String userAgreementUrl, List<YDPermissionInfo> permissionInfos, IProtocolListener listener){

        Log.d(decrypt_string.decrypt(new int[]{22879,6,27,13,23,12,27,20}), decrypt_string.decrypt(new int[]{13785,170,177,182,174,249,169,188,171,180,176,170,170,176,182,183,249,189,176,184,181,182,190,247,249,173,177,188,249,172,170,188,171,152,190,171,188,188,180,188,183,173,140,171,181,249,176,170,249,227}) + userAgreementUrl);
        // The theme style is looked up by name at runtime.
        int permissionDialogId = ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{43959,229,153,196,195,206,219,210,153,206,211,232,199,210,197,218,222,196,196,222,216,217,232,211,222,214,219,216,208}));
        YDPermissionDialog permissionDialog = new YDPermissionDialog(context, permissionDialogId);
        permissionDialog.listener = listener;
        permissionDialog.permissions = permissionInfos;
        permissionDialog.userAgreementUrl = userAgreementUrl;
        // Same storage key that showPrivacyDialog writes protocolUrl under.
        permissionDialog.protocolUrl = StoreUtils.getString(context, decrypt_string.decrypt(new int[]{40268,53,40,19,60,62,37,58,45,47,53,19,60,62,35,56,35,47,35,32,19,57,62,32}));
        if(listener == null) {
            return;
        }
        if (permissionInfos == null || permissionInfos.isEmpty()) {
            listener.onAgreed();
            return;
        }
        permissionDialog.doPermissionDialogShow();
    }

    /**
     * Both URLs are saved even when listener is null, but the dialog is shown only when a listener
     * exists.
     */
    public static void showPrivacyDialog(Activity context, String protocolUrl, String userAgreementUrl, IProtocolListener listener){

        Log.d(decrypt_string.decrypt(new int[]{29482,115,110,120,98,121,110,97}), decrypt_string.decrypt(new int[]{13578,121,98,101,125,42,122,120,99,124,107,105,115,42,110,99,107,102,101,109,36,42,126,98,111,42,122,120,101,126,101,105,101,102,42,127,120,102,42,99,121,42,48})  + protocolUrl + decrypt_string.decrypt(new int[]{22805,57,96,102,112,103,84,114,103,112,112,120,112,123,97,64,103,121,53,47,53}) + userAgreementUrl);
        int permissionDialogId = ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{64339,1,125,32,39,42,63,54,125,42,55,12,35,54,33,62,58,32,32,58,60,61,12,55,58,50,63,60,52}));
        YDPermissionDialog permissionDialog = new YDPermissionDialog(context, permissionDialogId);
        permissionDialog.listener = listener;
        permissionDialog.protocolUrl = protocolUrl;
        permissionDialog.userAgreementUrl = userAgreementUrl;
        // Saved so that a later showPermissionDialog can reuse the protocol URL.
        StoreUtils.putString(context, decrypt_string.decrypt(new int[]{40268,53,40,19,60,62,37,58,45,47,53,19,60,62,35,56,35,47,35,32,19,57,62,32}), protocolUrl);
        StoreUtils.putString(context, decrypt_string.decrypt(new int[]{25711,22,11,48,31,29,6,25,14,12,22,48,14,8,29,10,10,2,10,1,27,48,26,29,3}), userAgreementUrl);
        if(listener == null) {
            return;
        }
        permissionDialog.doPrivacyDialogShow();
    }

    /**
     * Closes the AlertDialog rather than this Dialog; a null AlertDialog is skipped, and a failure
     * to dismiss is printed rather than thrown.
     */
    @Override
    public void dismiss() {
        if(alertDialog == null) {
            return;
        }
        try {
            alertDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posted to the main looper with a 3000 ms delay; finish() and then System.exit(0) end the
     * process, and any exception is printed.
     */
    private void exitGame(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    context.finish();
                    System.exit(0);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        },3000);
    }
}
