package com.bytedance.sdk.openadsdk.core.mr.click.report;

/**
 * The click downloads the app. It asks the user first when the caller wants a confirmation, or
 * when the network the ad allows downloads on is not the one in use.
 */
public class DownloadAction extends BaseClickAction {
    private boolean fromUser;
    private boolean confirmRequired;
    private int actionType;

    public DownloadAction() {
        type = 1;
    }

    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }

    public void setConfirmRequired(boolean confirmRequired) {
        this.confirmRequired = confirmRequired;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    @Override
    boolean execute() {
        if (confirmRequired && !fromUser) {
            return true;
        }
        return actionType != 1 && isBlocked();
    }
}
