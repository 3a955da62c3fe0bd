/*
 * Records short-lived snapshots of apps as they are installed, then matches an ad download to the
 * most likely one. addPackage reads the package's label, version name and version code from
 * PackageManager and appends a timestamped snapshot. removePackage drops a snapshot, and the
 * list-using public methods first discard snapshots older than 30 minutes. matchInstalledApp
 * compares each snapshot not older than the download's pause time with the ad's name, package,
 * version name and version code, filling missing values from the downloaded package. It returns
 * the best match together with its type code.
 */
package com.ss.android.downloadlib.addownload.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.analytics.PackageJsonUtils;

import java.util.Iterator;
import java.util.LinkedList;

public class InstalledAppMatcher {

    /**
     * Package-name segments that isSimilarName does not count as shared.
     */
    private static final String[] skipWords = {decrypt_string.decrypt(new int[]{45189, 230, 234, 232}), decrypt_string.decrypt(new int[]{52478, 159, 144, 154, 140, 145, 151, 154}), decrypt_string.decrypt(new int[]{48685, 94, 94})};

    // Match type codes, in order of match priority
    private static final int[] matchTypes = {3101, 3102, 3103, 3201, 3202, 3203};

    /**
     * Kept in insertion order, which is also timestamp order because each snapshot is stamped when
     * it is created. removeExpired depends on that order. Every access to the list synchronizes on
     * the list itself.
     */
    private final LinkedList<AppSnapshot> snapshots = new LinkedList<>();
    private static volatile InstalledAppMatcher instance;

    private InstalledAppMatcher() {
    }

    /**
     * Created lazily with double-checked locking. The volatile field makes the unlocked first read
     * see a fully built object.
     */
    public static InstalledAppMatcher getInstance() {
        if (instance == null) {
            synchronized (InstalledAppMatcher.class) {
                if (instance == null) {
                    instance = new InstalledAppMatcher();
                }
            }
        }
        return instance;
    }

    public void addPackage(String packageName) {

        // Pruning happens before the argument check, so even a call with an empty name drops
        // expired entries.
        removeExpired();

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // A package that PackageManager cannot find yields no snapshot, so nothing is added.
        // Duplicates are not checked, so the same package can appear more than once.
        AppSnapshot snapshot = createSnapshot(packageName);
        if (snapshot != null) {
            synchronized (snapshots) {
                snapshots.add(snapshot);
            }
        }
    }

    public void removePackage(String packageName) {

        removeExpired();

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        synchronized (snapshots) {
            for (AppSnapshot snapshot : snapshots) {
                // Removes only the first snapshot with that name. The break right after the
                // removal stops the for-each from touching the modified list, which would
                // otherwise throw ConcurrentModificationException.
                if (packageName.equals(snapshot.packageName)) {
                    snapshots.remove(snapshot);
                    break;
                }
            }
        }
    }

    public AppSnapshot findSnapshotAfter(AdDownloadInfo adInfo) {

        if (adInfo == null) {
            return null;
        }

        removeExpired();
        synchronized (snapshots) {
            // Because the list is oldest-first, this returns the earliest unexpired snapshot
            // stamped strictly after the pause time.
            for (AppSnapshot snapshot : snapshots) {
                if (snapshot.timestamp > adInfo.getPauseTime()) {
                    return snapshot;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the record is null, no snapshots remain, nothing matches, or anything
     * throws.
     */
    public Pair<AppSnapshot, Integer> matchInstalledApp(AdDownloadInfo adInfo) {

        if (adInfo == null) {
            return null;
        }

        try {
            removeExpired();

            if (snapshots.isEmpty()) {
                return null;
            }

            String appName = adInfo.getAppName();
            String packageName = adInfo.getPackageName();
            String versionName = adInfo.getVersionName();
            int versionCode = adInfo.getVersionCode();

            // matched[i] holds the candidate for matchTypes[i]. Slots are filled during the scan,
            // and the lowest filled index wins at the end.
            AppSnapshot[] matched = new AppSnapshot[matchTypes.length];
            synchronized (snapshots) {
                PackageInfo downloadedPackageInfo = null;
                for (AppSnapshot snapshot : snapshots) {
                    // Skips apps installed before the download was paused. A snapshot stamped
                    // exactly at the pause time is kept here, unlike in findSnapshotAfter.
                    if (snapshot.timestamp < adInfo.getPauseTime()) {
                        continue;
                    }

                    // Missing ad values are taken from the downloaded package's info. That info is
                    // fetched on first need and reused for the later fields once it is found.
                    if (TextUtils.isEmpty(appName)) {
                        if (downloadedPackageInfo == null) {
                            downloadedPackageInfo = PackageJsonUtils.getDownloadPackageInfo(adInfo);
                        }
                        if (downloadedPackageInfo != null) {
                            try {
                                Context context = DownloadGlobals.getContext();
                                appName = context.getPackageManager().getApplicationLabel(downloadedPackageInfo.applicationInfo).toString();
                            } catch (Throwable ignored) {

                            }
                        }
                    }

                    // Label checks come first. An exact match fills slot 0 (3101) and containment
                    // in either direction fills slot 1 (3102); both end the scan at once. For
                    // example, ad name "Chess" against the label "chess pro" is lowercased to
                    // "chess", which is contained, giving 3102.
                    if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(snapshot.appLabel)) {
                        appName = appName.toLowerCase();
                        if (appName.equals(snapshot.appLabel)) {
                            matched[0] = snapshot;
                            break;
                        } else if (appName.contains(snapshot.appLabel) || snapshot.appLabel.contains(appName)) {
                            matched[1] = snapshot;
                            break;
                        }
                    }

                    if (TextUtils.isEmpty(packageName)) {
                        if (downloadedPackageInfo == null) {
                            downloadedPackageInfo = PackageJsonUtils.getDownloadPackageInfo(adInfo);
                        }
                        if (downloadedPackageInfo != null) {
                            packageName = downloadedPackageInfo.packageName;
                        }
                    }

                    // Package containment in either direction fills slot 2 (3103) and ends the
                    // scan. Otherwise the first merely similar package fills slot 3 (3201) and
                    // skips the version checks. Once slot 3 is set, any later snapshot that
                    // reaches this point skips them too.
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(snapshot.packageName)) {
                        packageName = packageName.toLowerCase();
                        String snapshotPackage = snapshot.packageName.toLowerCase();
                        if (packageName.contains(snapshotPackage) || snapshotPackage.contains(packageName)) {
                            matched[2] = snapshot;
                            break;
                        } else if (matched[3] == null) {
                            if (isSimilarName(packageName, snapshotPackage)) {
                                matched[3] = snapshot;
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }

                    // The first equal version name fills slot 4 (3202). After that, every later
                    // snapshot that reaches here skips the version-code check through continue.
                    if (matched[4] == null) {
                        if (TextUtils.isEmpty(versionName)) {
                            if (downloadedPackageInfo == null) {
                                downloadedPackageInfo = PackageJsonUtils.getDownloadPackageInfo(adInfo);
                            }
                            if (downloadedPackageInfo != null) {
                                versionName = downloadedPackageInfo.versionName;
                            }
                        }

                        if (!TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(snapshot.versionName)) {
                            versionName = versionName.toLowerCase();
                            if (versionName.equals(snapshot.versionName)) {
                                matched[4] = snapshot;
                                continue;
                            }
                        }
                    } else {
                        continue;
                    }

                    if (matched[5] == null) {
                        // A non-positive version code counts as missing and is replaced from the
                        // downloaded package.
                        if (versionCode <= 0) {
                            if (downloadedPackageInfo == null) {
                                downloadedPackageInfo = PackageJsonUtils.getDownloadPackageInfo(adInfo);
                            }
                            if (downloadedPackageInfo != null) {
                                versionCode = downloadedPackageInfo.versionCode;
                            }
                        }
                        // Slot 5 (3203) keeps the first snapshot with an equal version code; later
                        // equal snapshots do not replace it.
                        if (versionCode == snapshot.versionCode) {
                            matched[5] = snapshot;
                        }
                    }
                }
            }

            // Picks the highest-priority slot. For example, if only slots 3 and 5 were filled, the
            // pair carries matched[3] with code 3201.
            for (int i = 0; i < matched.length; ++i) {
                if (matched[i] != null) {
                    return new Pair<>(matched[i], matchTypes[i]);
                }
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return null;
    }

    // Drops snapshots older than 30 minutes from the head of the list
    private void removeExpired() {
        long currentTimestamp = System.currentTimeMillis();
        synchronized (snapshots) {

            Iterator<AppSnapshot> expiredSnapshots = snapshots.iterator();
            while (expiredSnapshots.hasNext()) {
                AppSnapshot snapshot = expiredSnapshots.next();
                if (currentTimestamp - snapshot.timestamp > 30 * 60 * 1000L) {
                    expiredSnapshots.remove();
                } else {
                    // Stopping at the first fresh entry works only because the list is ordered
                    // oldest-first.
                    break;
                }
            }
        }
    }

    /**
     * Any failure, including getPackageInfo throwing NameNotFoundException for a package that is
     * not installed, is printed and returns null. The version name and label are lowercased by
     * AppSnapshot's constructor.
     */
    private AppSnapshot createSnapshot(String packageName) {
        try {
            Context context = DownloadGlobals.getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return new AppSnapshot(packageName, packageInfo.versionCode, packageInfo.versionName, pm.getApplicationLabel(packageInfo.applicationInfo).toString(), System.currentTimeMillis());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return null;
    }

    // Names are similar when at least two non-skipped segments of the first also occur in the second
    private static boolean isSimilarName(String fullPackage, String packageName) {
        String separator = decrypt_string.decrypt(new int[]{7612, 224, 146});
        try {
            // String.split treats the separator as a regular expression, not as literal text.
            String[] fullPackageParts = fullPackage.split(separator);
            String[] packagePart = packageName.split(separator);

            if (fullPackageParts.length == 0 || packagePart.length == 0) {
                return false;
            }

            // j is where the search in packagePart starts. It moves past a segment only when the
            // match sits exactly at j; otherwise it is reset after each scan. Example: for
            // "alpha.beta.gamma" against "beta.gamma.delta", beta matches at index 0 and moves the
            // start to 1, then gamma matches at index 1, giving a count of 2 and true.
            int j = 0;
            int matchCount = 0;
            for (String pkgPart : fullPackageParts) {
                boolean skip = false;
                for (String skipWord : skipWords) {
                    if (skipWord.equals(pkgPart)) {
                        // A skip-listed segment is never counted. When packagePart has the same
                        // word at the cursor, the cursor steps past it so the two names stay
                        // aligned.
                        if (j < packagePart.length && skipWord.equals(packagePart[j])) {
                            j++;
                        }
                        skip = true;
                        break;
                    }
                }

                if (skip) {
                    continue;
                }

                int startIndex = j;
                while (j < packagePart.length) {
                    if (pkgPart.equals(packagePart[j])) {
                        if (j == startIndex) {
                            startIndex++;
                        }

                        if (++matchCount >= 2) {
                            return true;
                        }
                    }

                    j++;
                }

                j = startIndex;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Fixed snapshot of an installed app at the time it was added. The version name and label are
     * stored lowercased to compare with lowercased ad values; packageName keeps its case and is
     * lowercased when compared.
     */
    public static class AppSnapshot {
        public final String packageName;
        public final int versionCode;
        public final String versionName;
        public final String appLabel;
        public final long timestamp;

        private AppSnapshot(String packageName, int versionCode, String versionName, String appLabel, long timestamp) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName != null ? versionName.toLowerCase() : null;
            this.appLabel = appLabel != null ? appLabel.toLowerCase() : null;
            this.timestamp = timestamp;
        }
    }


}
