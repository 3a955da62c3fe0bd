package com.google.android.gms.internal.play_bil00ling;

import java.util.List;

/** A repeated int field. */
public interface zzhn extends List {
}
