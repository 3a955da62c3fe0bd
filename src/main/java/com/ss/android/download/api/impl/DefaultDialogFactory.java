package com.ss.android.download.api.impl;

public interface DefaultDialogFactory {
}
