package com.google.android.gms.internal.play_billing;

import java.util.List;

/** A repeated message or string field. */
public interface zzho extends List {
}
