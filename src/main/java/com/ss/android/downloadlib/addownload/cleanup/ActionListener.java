/*
 * An interface that declares no methods, so implementing it requires nothing.
 */
package com.ss.android.downloadlib.addownload.cleanup;

public interface ActionListener {
}
