package com.google.android.gms.internal.play_billing;

import java.util.List;

/** A repeated int field. */
public interface zzhn extends List {
}
