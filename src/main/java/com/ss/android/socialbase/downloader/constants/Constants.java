package com.ss.android.socialbase.downloader.constants;

/** Engine-wide values; the vendor fields are filled by init from the ROM name the host gives. */
public final class Constants {
    public static String hostTag = "";
    public static String hostTagUpper = "";
    public static String vendorKey = "";
    public static String vendorRomName = "";
    public static String MANUFACTURER_NAME = "";
    public static String MIME_TYPE = "application/vnd.android.package-archive";
    public static String DEFAULT_DOWNLOAD_TYPE = "application/vnd.android.package-archive";
    public static String ACTION_PREFIX = "";
    public static org.json.JSONObject defaultJson = new org.json.JSONObject();
    /** A waiting chunk is split for reuse only when more than this is left (bytes). */
    public static final long MIN_CHUNK_SPLIT_SIZE = 1024 * 1024;
    /** Speed limit window for throttled downloads: bytes per window and its length. */
    public static final long SPEED_LIMIT_BYTES = 64 * 1024;
    public static final long SPEED_CHECK_INTERVAL_MS = 1000;

    private Constants() {
    }

    /** Sets the vendor names from the host's ROM name (empty when none). */
    public static void init(String romName) {
        if (romName == null) {
            romName = "";
        }
        vendorRomName = romName;
        vendorKey = romName.toLowerCase(java.util.Locale.ROOT);
        MANUFACTURER_NAME = romName.toUpperCase(java.util.Locale.ROOT);
        ACTION_PREFIX = vendorKey.isEmpty() ? "" : vendorKey + ".";
    }
}
