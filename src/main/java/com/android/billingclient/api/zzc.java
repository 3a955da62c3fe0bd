/*
 * Holds one external offer read from a JSON object: two strings and an optional third. Offers are
 * compared and hashed by value, so duplicate offers are equal.
 */
package com.android.billingclient.api;

import com.common.decrypt_string;

import java.util.Objects;

import org.json.JSONObject;

public final class zzc {

  private final String zzc;
  private final String zza;
  private final String zzb;

  /**
   * optString returns an empty string for a missing key, so zza and zzb are never null.
   */
  zzc(JSONObject json, zzd marker) {
    this.zza = json.optString(decrypt_string.decrypt(new int[]{63558, 54, 52, 41, 34, 51, 37, 50, 15, 34}));
    this.zzb = json.optString(decrypt_string.decrypt(new int[]{11384, 8, 10, 23, 28, 13, 27, 12, 44, 1, 8, 29}));
    String value = json.optString(decrypt_string.decrypt(new int[]{56372, 91, 82, 82, 81, 70, 96, 91, 95, 81, 90}));
    // An empty value is stored as null.
    this.zzc = value.isEmpty() ? null : value;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof zzc)) {
      return false;
    }
    zzc that = (zzc) other;
    // zza and zzb are never null, so plain equals cannot throw here. zzc may be null and needs
    // Objects.equals.
    return this.zza.equals(that.zza) && this.zzb.equals(that.zzb) && Objects.equals(this.zzc, that.zzc);
  }

  @Override
  public final int hashCode() {
    // Hashes the same three fields that equals compares, so equal offers give equal hashes.
    return Objects.hash(zza, zzb, zzc);
  }

  @Override
  public final String toString() {
    return String.format(decrypt_string.decrypt(new int[]{46480, 235, 249, 244, 170, 176, 181, 227, 188, 176, 228, 233, 224, 245, 170, 176, 181, 227, 188, 176, 255, 246, 246, 245, 226, 176, 228, 255, 251, 245, 254, 170, 176, 181, 227, 237}), zza, zzb, zzc);
  }
}
