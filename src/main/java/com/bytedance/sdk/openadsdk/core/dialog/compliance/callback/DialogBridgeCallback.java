package com.bytedance.sdk.openadsdk.core.dialog.compliance.callback;

import com.bykv.vk.openvk.api.proto.Bridge;

/** Called back by the host once its compliance dialog is done, with the dialog's parts. */
public interface DialogBridgeCallback {
    void onCall(Bridge entity, Bridge stat, Bridge result);
}
