package com.bytedance.sdk.component.b.pipeline;

/** Base of the pipeline steps. */
public abstract class Step implements Processor {
}
