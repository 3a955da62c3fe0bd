package com.efs.sdk.base.core.util.concurrent;

/**
 * A unit of work that yields a result.
 */
public interface Task {
    Object execute();
}
