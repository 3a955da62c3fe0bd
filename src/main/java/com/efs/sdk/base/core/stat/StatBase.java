package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.controller.ControllerCenter;

/**
 * A stat collector: counts events and sends them through the controller when flushed.
 */
public abstract class StatBase {
    protected ControllerCenter center;

    public void setCenter(ControllerCenter center) {
        this.center = center;
    }

    public abstract void flush();
}
