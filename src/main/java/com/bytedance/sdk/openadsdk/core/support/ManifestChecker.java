/*
 * Runs a series of self-checks on the host app's package data, but only when there is an
 * application context and LogUtils.isDebug() is true, and writes each result to the log. It first
 * walks the app's content providers, matching one provider by class name and one by authority. For
 * the authority match it checks the export and grant flags and compares the paths XML named in its
 * meta-data against two fixed entry lists, which are built fresh on each call. It then compares
 * the manifest's requested permissions with a fixed required list and asks PermissionManager about
 * four runtime grants. Two local flags carry the provider results through the loop to the closing
 * warnings.
 */
package com.bytedance.sdk.openadsdk.core.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ProcessUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.permission.PermissionManager;
import com.bytedance.sdk.openadsdk.tools.CheckRecorder;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * The debug-only check of the host's manifest: the SDK's file provider (its class, authority,
 * export and grant flags and its paths XML), the permissions the SDK asks the app to request, and
 * the runtime grants. Findings go to the log; the provider's findings also go to CheckRecorder.
 */
public class ManifestChecker {

    /**
     * Returns at once if there is no context or debug logging is off. Otherwise it runs the
     * provider check, the requested-permission check and the runtime-permission check in that
     * order. The paths XML step, the requested-permission step and the runtime step each have
     * their own catch, so a failure there is logged and the later steps still run.
     */
    public static void runChecks() {
        // Holds a caught throwable only long enough to pass it to the error log. The two catch
        // blocks below share it.
        Throwable inner;
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        if (!LogUtils.isDebug()) {
            return;
        }
        // Used only in the first log line. getProcessName gives a fixed fallback text if the
        // lookup throws.
        String current = getProcessName(context);
        String tag = decrypt_string.decrypt(new int[]{13669, 88, 88, 92726, 91944, 113342, 85870, 90472, 117375}) + current;
        String tagStr = decrypt_string.decrypt(new int[]{33102, 26, 26, 15, 42, 29, 42, 37, 99, 7, 32, 39, 58, 13, 38, 43, 45, 37, 43, 60});
        LogUtils.i(tagStr, tag);
        String defaultAuth = decrypt_string.decrypt(new int[]{932, 153, 153, 96731, 90069, 95894, 215, 192, 207, 90113, 86721, 130216, 94219, 88871, 85406, 192, 193, 198, 209, 195, 130216, 86457, 88687, 86194, 103145, 97482, 93028, 93935, 89252, 88687, 153, 153});
        LogUtils.i(tagStr, defaultAuth);

        // Despite its name, this holds the package name. It is the prefix for both expected
        // authorities, the package of the ComponentName and the argument to getPackageInfo.
        String processName = context.getPackageName();
        // The app's target SDK. The version gates below require both this value and the device SDK
        // to reach their threshold.
        int appTargetVersion = context.getApplicationInfo().targetSdkVersion;
        PackageManager packageManager = context.getPackageManager();

        // These two values are passed to CheckRecorder.record under category 3. providerFindStr is
        // recorded on every failing provider path. providerExportStr is recorded on the passing
        // paths and also on the below-N version branch.
        String providerFindStr = decrypt_string.decrypt(new int[]{46843, 203});
        String providerExportStr = decrypt_string.decrypt(new int[]{25997, 188});
        // providerExists is set only when a provider's class name matches, and
        // providerAuthoritiesOk only when a provider's authority matches the second expected
        // authority. Each flag is read once, after the loop.
        boolean providerExists = false;
        boolean providerAuthoritiesOk = false;
        // Asks for providers under the app's own process name and uid, using the flag value 131072
        // as given.
        List providers = packageManager.queryContentProviders(context.getApplicationInfo().processName, context.getApplicationInfo().uid, 131072);
        if (providers == null) {
            // A package manager that finds no provider may answer null rather than an empty list.
            providers = new ArrayList();
        }
        // The list is raw, so each element is cast to ProviderInfo by hand.
        for (Iterator iterator = providers.iterator(); iterator.hasNext(); ) {
            ProviderInfo info = (ProviderInfo) iterator.next();
            // Matches the provider by its class name. The expected authority is the package name
            // plus a fixed suffix, compared exactly: for package com.example.app it is
            // "com.example.app" followed by that suffix.
            if (decrypt_string.decrypt(new int[]{9147, 216, 212, 214, 149, 217, 194, 207, 222, 223, 218, 213, 216, 222, 149, 200, 223, 208, 149, 212, 203, 222, 213, 218, 223, 200, 223, 208, 149, 214, 206, 215, 207, 210, 203, 201, 212, 149, 239, 239, 246, 206, 215, 207, 210, 235, 201, 212, 205, 210, 223, 222, 201}).equals(info.name)) {
                String authorities = processName + decrypt_string.decrypt(new int[]{54799, 33, 91, 91, 66, 122, 99, 123, 102, 95, 125, 96, 121, 102, 107, 106, 125});
                if (!TextUtils.isEmpty(authorities) && authorities.equals(info.authority)) {
                    LogUtils.i(tagStr, decrypt_string.decrypt(new int[]{16162, 99, 76, 70, 80, 77, 75, 70, 111, 67, 76, 75, 68, 71, 81, 86,
                            12, 90, 79, 78, 94479, 118, 118, 111, 87, 78, 86, 75, 114, 80, 77, 84, 75, 70, 71, 80, 110191, 81996, 87105, 90394}));
                    CheckRecorder.record(3, providerExportStr);
                } else {
                    LogUtils.w(tagStr, decrypt_string.decrypt(new int[]{17226, 11, 36, 46, 56, 37, 35, 46, 7, 43, 36, 35, 44, 47, 57, 62, 100,
                            50, 39, 38, 68967, 30, 30, 7, 63, 38, 62, 35, 26, 56, 37, 60, 35, 46, 47, 56, 119303, 80932, 72776, 73074, 113744, 43, 36, 46,
                            56, 37, 35, 46, 112, 43, 63, 62, 34, 37, 56, 35, 62, 35, 47, 57, 113734, 116925, 69768, 115529, 73967, 70191, 75469, 76585}));
                    CheckRecorder.record(3, providerFindStr);
                }
                providerExists = true;
                // Because of this continue, a provider matched by class name never reaches the
                // authority branch below. This holds even if its authority would match there too.
                continue;
            }
            // Uses a different fixed suffix from the one above. A match here drives the flag,
            // paths and version checks.
            if (info.authority.equals(processName + decrypt_string.decrypt(new int[]{23363, 109, 23, 23, 5, 42, 47, 38, 19, 49, 44, 53, 42, 39, 38, 49}))) {
                // Both the device and the target must be at least N (API 24). For example, an app
                // targeting 23 on an API 30 device goes to the else branch, even though the device
                // is newer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && appTargetVersion >= Build.VERSION_CODES.N) {
                    // An exported provider counts as a failure. The exported and grant checks are
                    // independent, so one provider can log both warnings and record twice.
                    if (info.exported) {
                        LogUtils.w(tagStr, decrypt_string.decrypt(new int[]{10072, 25, 54, 60, 42, 55, 49, 60, 21, 57, 54, 49, 62, 61, 43, 44,
                                118, 32, 53, 52, 92533, 12, 12, 30, 49, 52, 61, 8, 42, 55, 46, 49, 60, 61, 42, 112149, 88118, 96346,
                                96608, 120898, 57, 54, 60, 42, 55, 49, 60, 98, 61, 32, 40, 55, 42, 44, 61, 60, 120916, 109743, 95386,
                                108379, 83197, 95805, 82655, 85819}));
                        CheckRecorder.record(3, providerFindStr);
                    }
                    if (!info.grantUriPermissions) {
                        LogUtils.w(tagStr, decrypt_string.decrypt(new int[]{39892, 149, 186, 176, 166, 187, 189, 176, 153, 181, 186, 189, 178, 177, 167, 160, 250, 172, 185, 184, 120313,
                                128, 128, 146, 189, 184, 177, 132, 166, 187, 162, 189, 176, 177, 166, 68249, 124090, 115926, 116204, 91342, 181, 186, 176, 166, 187, 189,
                                176, 238, 179, 166, 181, 186, 160, 129, 166, 189, 132, 177, 166, 185, 189, 167, 167, 189, 187, 186, 167, 91352, 69667, 116758, 72663, 129137,
                                117425, 130643, 127927}));
                        CheckRecorder.record(3, providerFindStr);
                    }
                    try {
                        // Without GET_META_DATA, metaData is not filled in.
                        Bundle metaData = packageManager.getProviderInfo(new ComponentName(processName, info.name), PackageManager.GET_META_DATA).metaData;
                        // Key of the meta-data entry whose value should be the resource id of the
                        // paths XML.
                        String key = decrypt_string.decrypt(new int[]{36641, 64, 79, 69, 83, 78, 72, 69, 15, 82, 84, 81, 81, 78, 83, 85, 15, 103, 104, 109, 100, 126, 113, 115, 110, 119, 104, 101, 100, 115, 126, 113, 96, 117, 105, 114});
                        // The value goes through String.valueOf and then Integer.valueOf, so an
                        // Integer resource id passes through unchanged. A missing key gives the
                        // text "null" and a NumberFormatException, and a null metaData gives a
                        // NullPointerException. Both land in the catch below.
                        List<Entry> xml = parseXmlEntries(context, Integer.valueOf(String.valueOf(metaData.get(key))).intValue());
                        // A null result (parse failure) and an empty list both take the else
                        // branch and are recorded as failures.
                        if (xml != null && !xml.isEmpty()) {
                            // Fresh copies are needed because matches are removed from them. Each
                            // parsed entry removes at most one equal element from each list, and
                            // equality compares only name and group. If the XML holds all four
                            // default entries and the one fallback entry, both lists end empty and
                            // the check passes. If one default is missing, that entry remains and
                            // is logged below.
                            List<Entry> defaults = getDefaultEntries();
                            List<Entry> back1 = getFallbackEntries();
                            for (Entry en : xml) {
                                if (en != null) {
                                    defaults.remove(en);
                                    back1.remove(en);
                                }
                            }
                            if (defaults.isEmpty() && back1.isEmpty()) {
                                String str = decrypt_string.decrypt(new int[]{42389, 212, 251, 241, 231, 250, 252, 241, 216, 244, 251, 252, 243, 240, 230, 225, 187, 237, 248, 249, 125880,
                                        193, 193, 211, 252, 249, 240, 197, 231, 250, 227, 252, 241, 240, 231, 79064, 121595, 118518, 129965});
                                LogUtils.i(tagStr, str);
                                CheckRecorder.record(3, providerExportStr);
                            } else {
                                // Each expected entry not found in the XML gets its own warning,
                                // built from Entry.toString.
                                for (Entry en : defaults) {
                                    LogUtils.w(tagStr, decrypt_string.decrypt(new int[]{58540, 140, 140, 140, 140, 248, 248, 234, 197, 192, 201, 252, 222, 195, 218, 197, 200, 201, 222, 105366, 112829, 113513, 93485, 92483, 113448, 72630}) + en.toString());
                                }
                                for (Entry en : back1) {
                                    LogUtils.w(tagStr, decrypt_string.decrypt(new int[]{19149, 237, 237, 237, 237, 153, 153, 139, 164, 161, 168, 157, 191, 162, 187, 164, 169, 168, 191, 79351, 71388, 71970, 121540, 116514, 70985, 112087}) + en.toString());
                                }
                                CheckRecorder.record(3, providerFindStr);
                            }
                        } else {
                            String str = decrypt_string.decrypt(new int[]{61973, 84, 123, 113, 103, 122, 124, 113, 88, 116, 123, 124, 115, 112, 102, 97, 59, 109, 120, 121, 113720,
                                    65, 65, 83, 124, 121, 112, 69, 103, 122, 99, 124, 113, 112, 103, 113720, 98298, 109969, 90968, 101755, 109847, 109613, 68889, 96738, 106967, 94742, 102832, 107376, 104338, 105078});
                            LogUtils.w(tagStr, str);
                            CheckRecorder.record(3, providerFindStr);
                        }
                    } catch (Throwable th) {
                        inner = th;
                        LogUtils.e(tagStr, decrypt_string.decrypt(new int[]{28630, 151, 184, 178, 164, 185, 191, 178, 155, 183, 184, 191, 176, 179, 165, 162, 248, 174, 187, 186, 74235, 130, 130, 144, 191,
                                186, 179, 134, 164, 185, 160, 191, 178, 179, 164, 130715, 69816, 129743, 123961, 102618, 123937, 80916, 126933, 68723, 81587, 68177, 67509}), inner);
                        CheckRecorder.record(3, providerFindStr);
                    }
                } else {
                    // The message carries the target version, the device SDK and the literal
                    // threshold 24.
                    LogUtils.e(tagStr, decrypt_string.decrypt(new int[]{60290, 214, 214, 196, 235, 238, 231, 210, 240, 237, 244, 235, 230, 231, 240, 107919, 97410, 90627, 97152, 96975, 70808,
                            246, 227, 240, 229, 231, 246, 191}) + appTargetVersion + decrypt_string.decrypt(new int[]{13745, 151, 193, 217, 222, 223, 212, 140}) + Build.VERSION.SDK_INT + decrypt_string.decrypt(new int[]{53559, 27, 23, 69, 82, 70, 66, 94, 69, 82, 10}) + 24);
                    CheckRecorder.record(3, providerExportStr);
                }
                // Set for any authority match, whether its checks passed or failed, and also on
                // the version-else branch.
                providerAuthoritiesOk = true;
            }
        }
        try {
            // GET_PERMISSIONS fills requestedPermissions. An app requesting nothing gets null
            // here, handled by the else branch.
            PackageInfo pI = packageManager.getPackageInfo(processName, PackageManager.GET_PERMISSIONS);
            String[] permissionsArr = pI.requestedPermissions;
            if (permissionsArr != null && permissionsArr.length > 0) {
                // A fresh mutable list each call. Each requested name removes one equal string by
                // String.equals, and permissions the app requests beyond the list are ignored. If
                // the app requests all but one, that one remains and gets a warning.
                List<String> missingPermissions = getRequiredPermissions();
                for (String nameStr : permissionsArr) {
                    if (nameStr != null) {
                        missingPermissions.remove(nameStr);
                    }
                }
                if (missingPermissions.isEmpty()) {
                    String str = decrypt_string.decrypt(new int[]{44235, 138, 165, 175, 185, 164, 162, 175, 134, 170, 165, 162, 173, 174, 184, 191, 229, 179, 166, 167, 123622, 117640,
                            80539, 81286, 119717, 116648, 127731});
                    LogUtils.i(tagStr, str);
                } else {
                    for (String permission : missingPermissions) {
                        LogUtils.w(tagStr, decrypt_string.decrypt(new int[]{41858, 162, 162, 162, 162, 127085, 74623, 122040, 130963, 115905, 79314, 89240}) + permission + decrypt_string.decrypt(new int[]{40381, 90801, 71242, 118399, 73150, 130584, 117976, 129082, 128478}));
                    }
                }
            } else {
                LogUtils.w(tagStr, decrypt_string.decrypt(new int[]{31876, 197, 234, 224, 246, 235, 237, 224, 201, 229, 234, 237, 226, 225, 247, 240, 170, 252, 233, 232, 78505, 241, 247, 225, 247, 169, 244, 225, 246, 233, 237, 247, 247, 237, 235, 234, 126409, 66538, 78502, 75189, 99208, 128883, 77638, 130183, 73505, 77281, 71939, 70887}));
            }
        } catch (Throwable th) {
            inner = th;
            LogUtils.e(tagStr, decrypt_string.decrypt(new int[]{58179, 2, 45, 39, 49, 44, 42, 39, 14, 34, 45, 42, 37, 38, 48, 55, 109, 59, 46, 47, 109934, 54, 48, 38, 48, 110, 51, 38, 49, 46, 42,
                    48, 48, 42, 44, 45, 94734, 105517, 95834, 92332, 72783, 92340, 110721, 90944, 98534, 111142, 100036, 101152}), inner);
        }
        try {
            // The threshold here is M (API 23), again on both device and target. Results of this
            // block are only logged, never passed to CheckRecorder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && appTargetVersion >= Build.VERSION_CODES.M) {
                // Four separate lookups. A missing grant produces its own warning and does not
                // stop the others.
                boolean permission1 = PermissionManager.getInstance().hasPermission(context, decrypt_string.decrypt(new int[]{2355, 82, 93, 87, 65, 92, 90, 87, 29, 67, 86, 65, 94, 90, 64, 64, 90, 92, 93, 29, 97, 118, 114, 119, 108, 99, 123, 124, 125, 118, 108, 96, 103, 114, 103, 118}));
                boolean permission2 = PermissionManager.getInstance().hasPermission(context, decrypt_string.decrypt(new int[]{42992, 145, 158, 148, 130, 159, 153, 148, 222, 128, 149, 130, 157, 153, 131, 131, 153, 159, 158, 222, 177, 179, 179, 181, 163, 163, 175, 179, 191, 177, 162, 163, 181, 175, 188, 191, 179, 177, 164, 185, 191, 190}));
                boolean permission3 = PermissionManager.getInstance().hasPermission(context, decrypt_string.decrypt(new int[]{59267, 226, 237, 231, 241, 236, 234, 231, 173, 243, 230, 241, 238, 234, 240, 240, 234, 236, 237, 173, 194, 192, 192, 198, 208, 208, 220, 197, 202, 205, 198, 220, 207, 204, 192, 194, 215, 202, 204, 205}));
                boolean permission4 = PermissionManager.getInstance().hasPermission(context, decrypt_string.decrypt(new int[]{9064, 9, 6, 12, 26, 7, 1, 12, 70, 24, 13, 26, 5, 1, 27, 27, 1, 7, 6, 70, 63, 58, 33, 60, 45, 55, 45, 48, 60, 45, 58, 38, 41, 36, 55, 59, 60, 39, 58, 41, 47, 45}));
                if (!permission1) {
                    LogUtils.w(tagStr, decrypt_string.decrypt(new int[]{31459, 75851, 72418, 73120, 126131, 71234, 73194, 129364, 76085, 99823, 76044, 129566, 75154, 77358, 128399, 76277, 99833, 130, 141, 135, 145, 140, 138, 135, 205, 147, 134, 145, 142, 138, 144, 144, 138, 140, 141, 205, 177, 166, 162, 167, 188, 179, 171, 172, 173, 166, 188, 176, 183, 162, 183, 166}));
                }
                if (!permission2) {
                    LogUtils.w(tagStr, decrypt_string.decrypt(new int[]{53511, 99247, 110854, 112196, 83799, 114086, 112142, 86704, 99025, 77323, 99048, 86522, 102006, 99786, 89707, 98833, 77341, 102, 105, 99, 117, 104, 110, 99, 41, 119, 98, 117, 106, 110, 116, 116, 110, 104, 105, 41, 70, 68, 68, 66, 84, 84, 88, 68, 72, 70, 85, 84, 66, 88, 75, 72, 68, 70, 83, 78, 72, 73}));
                }
                if (!permission3) {
                    LogUtils.w(tagStr, decrypt_string.decrypt(new int[]{16157, 93621, 89884, 88158, 108877, 86972, 88084, 113834, 93387, 114705, 93426, 114656, 90220, 93136, 110705, 93195, 114695, 124, 115, 121, 111, 114, 116, 121, 51, 109, 120, 111, 112, 116, 110, 110, 116, 114, 115, 51, 92, 94, 94, 88, 78, 78, 66, 91, 84, 83, 88, 66, 81, 82, 94, 92, 73, 84, 82, 83}));
                }
                if (!permission4) {
                    LogUtils.w(tagStr, decrypt_string.decrypt(new int[]{36982, 115422, 127095, 128821, 67110, 130263, 128895, 70593, 115616, 94074, 115609, 69771, 118535, 115899, 73498, 115552, 94060, 23, 24, 18, 4, 25, 31, 18, 88, 6, 19, 4, 27, 31, 5, 5, 31, 25, 24, 88, 33, 36, 63, 34, 51, 41, 51, 46, 34, 51, 36, 56, 55, 58, 41, 37, 34, 57, 36, 55, 49, 51}));
                }
            } else {
                // Built with the target version, the device SDK and the literal threshold 23.
                LogUtils.e(tagStr, new StringBuilder().append(decrypt_string.decrypt(new int[]{45161, 123585, 118888, 120618, 75321, 130660, 75625, 80360, 73835, 74020, 85875, 29, 8, 27, 14, 12, 29, 84})).append(appTargetVersion).append(decrypt_string.decrypt(new int[]{13745, 151, 193, 217, 222, 223, 212, 140})).append(Build.VERSION.SDK_INT).append(decrypt_string.decrypt(new int[]{53559, 27, 23, 69, 82, 70, 66, 94, 69, 82, 10})).append(23).toString());
            }
        } catch (Throwable th) {
            LogUtils.e(tagStr, decrypt_string.decrypt(new int[]{56806, 102222, 114151, 113317, 84918, 89681, 101936, 99044, 99294, 74474, 87569, 111910, 113155, 99216, 87552, 107296, 84963, 87581, 114243, 101507, 112737, 112005}), th);
        }
        // Depends only on the class-name match, not on the authority check.
        if (!providerExists) {
            LogUtils.w(tagStr, decrypt_string.decrypt(new int[]{48852, 3, 3, 122492, 119413, 121309, 77721, 115130, 128, 128, 153, 161, 184, 160, 189, 132, 166, 187, 162, 189, 176, 177, 166, 82392, 79139,
                    126230, 81623, 122225, 126897, 121683, 120503, 82392, 125682, 126157, 123301, 125465, 78264, 126402, 3, 3}));
        }
        // Warns when no provider had the second expected authority, whatever the outcome of its
        // checks.
        if (!providerAuthoritiesOk) {
            String str = decrypt_string.decrypt(new int[]{50708, 195, 195, 108220, 109237, 106781, 87897, 113018, 64, 64, 82, 125, 120, 113, 68, 102, 123, 98, 125, 112, 113, 102, 80152, 85475,
                    103894, 83479, 107953, 104305, 107411, 110199, 80152, 102962, 103437, 104805, 103129, 84344, 103682, 195, 195});
            LogUtils.w(tagStr, str);
        }
        LogUtils.i(tagStr, decrypt_string.decrypt(new int[]{21226, 215, 215, 75925, 69275, 75736, 153, 142, 129, 65783, 68385, 66044, 115623, 77188, 80426, 81825, 76857, 79285, 215, 215}));
    }

    /**
     * Wraps ProcessUtils so that any throwable yields a fixed fallback name instead. The result is
     * used only for log text.
     */
    private static String getProcessName(Context context) {
        try {
            return ProcessUtils.getProcessName(context);
        } catch (Throwable th) {
            return decrypt_string.decrypt(new int[]{52041, 60, 39, 34, 39, 38, 62, 39});
        }
    }

    /**
     * Builds a new mutable ArrayList of eight permission names on each call. runChecks removes
     * entries from it, so the list must not be cached or shared.
     */
    private static List<String> getRequiredPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(decrypt_string.decrypt(new int[]{60403, 146, 157, 151, 129, 156, 154, 151, 221, 131, 150, 129, 158, 154, 128, 128, 154, 156, 157, 221, 186, 189, 167, 182, 161, 189, 182, 167}));
        permissions.add(decrypt_string.decrypt(new int[]{16253, 28, 19, 25, 15, 18, 20, 25, 83, 13, 24, 15, 16, 20, 14, 14, 20, 18, 19, 83, 60, 62, 62, 56, 46, 46, 34, 51, 56, 41, 42, 50, 47,
                54, 34, 46, 41, 60, 41, 56}));
        permissions.add(decrypt_string.decrypt(new int[]{5695, 94, 81, 91, 77, 80, 86, 91, 17, 79, 90, 77, 82, 86, 76, 76, 86, 80, 81, 17, 126, 124, 124, 122, 108, 108, 96, 104, 118, 121, 118, 96, 108, 107,
                126, 107, 122}));
        permissions.add(decrypt_string.decrypt(new int[]{16040, 201, 198, 204, 218, 199, 193, 204, 134, 216, 205, 218, 197, 193, 219, 219, 193, 199, 198, 134, 250, 237, 233, 236, 247, 248, 224, 231, 230,
                237, 247, 251, 252, 233, 252, 237}));
        permissions.add(decrypt_string.decrypt(new int[]{54696, 201, 198, 204, 218, 199, 193, 204, 134, 216, 205, 218, 197, 193, 219, 219, 193, 199, 198, 134, 255, 250, 225, 252, 237, 247, 237, 240, 252,
                237, 250, 230, 233, 228, 247, 251, 252, 231, 250, 233, 239, 237}));
        permissions.add(decrypt_string.decrypt(new int[]{39087, 206, 193, 203, 221, 192, 198, 203, 129, 223, 202, 221, 194, 198, 220, 220, 198, 192, 193, 129, 253, 234, 254, 250, 234, 252, 251, 240, 230,
                225, 252, 251, 238, 227, 227, 240, 255, 238, 236, 228, 238, 232, 234, 252}));
        permissions.add(decrypt_string.decrypt(new int[]{40041, 8, 7, 13, 27, 6, 0, 13, 71, 25, 12, 27, 4, 0, 26, 26, 0, 6, 7, 71, 40, 42, 42, 44, 58, 58, 54, 42, 38, 40, 59,
                58, 44, 54, 37, 38, 42, 40, 61, 32, 38, 39}));
        permissions.add(decrypt_string.decrypt(new int[]{5666, 67, 76, 70, 80, 77, 75, 70, 12, 82, 71, 80, 79, 75, 81, 81, 75, 77, 76, 12, 99, 97, 97, 103, 113, 113, 125, 100, 107, 108, 103, 125, 110, 109,
                97, 99, 118, 107, 109, 108}));
        return permissions;
    }

    /**
     * Four expected path entries that all share one group value. A new list is returned each call
     * because runChecks removes the matches from it.
     */
    private static List<Entry> getDefaultEntries() {
        List<Entry> ret = new ArrayList<>();
        String group0 = decrypt_string.decrypt(new int[]{3106, 102, 77, 85, 76, 78, 77, 67, 70});
        ret.add(new Entry(decrypt_string.decrypt(new int[]{55898, 63, 34, 46, 63, 40, 52, 59, 54, 119, 42, 59, 46, 50}),
                decrypt_string.decrypt(new int[]{3401, 61, 61, 22, 44, 49, 61, 44, 59, 39, 40, 37, 22, 45, 38, 62, 39, 37, 38, 40, 45}),
                group0));
        ret.add(new Entry(decrypt_string.decrypt(new int[]{61968, 117, 104, 100, 117, 98, 126, 113, 124, 61, 118, 121, 124, 117, 99, 61, 96, 113, 100, 120}),
                decrypt_string.decrypt(new int[]{56827, 143, 143, 164, 158, 131, 143, 158, 137, 149, 154, 151, 164, 157, 146, 151, 158, 136, 164, 159, 148, 140, 149, 151, 148, 154, 159}),
                group0));
        ret.add(new Entry(decrypt_string.decrypt(new int[]{64799, 121, 118, 115, 122, 108, 50, 111, 126, 107, 119}), decrypt_string.decrypt(new int[]{22377, 29, 29, 54, 0, 7, 29, 12, 27, 7, 8, 5, 54, 15, 0, 5, 12, 54, 13, 6, 30, 7, 5, 6, 8, 13}), group0));
        ret.add(new Entry(decrypt_string.decrypt(new int[]{51650, 161, 163, 161, 170, 167, 239, 178, 163, 182, 170}), decrypt_string.decrypt(new int[]{9767, 83, 83, 120, 78, 73, 83, 66, 85, 73, 70, 75,
                120, 68, 70, 68, 79, 66, 120, 67, 72, 80, 73, 75, 72, 70, 67}), group0));
        return ret;
    }

    /**
     * A single expected entry with its own group. Both this list and the default list must end
     * empty for the paths check to pass.
     */
    private static List<Entry> getFallbackEntries() {
        List<Entry> ret = new ArrayList<>();
        String group0 = decrypt_string.decrypt(new int[]{51558, 72});
        ret.add(new Entry(decrypt_string.decrypt(new int[]{13273, 188, 161, 173, 188, 171, 183, 184, 181, 244, 169, 184, 173, 177}),
                decrypt_string.decrypt(new int[]{24018, 166, 166, 141, 183, 170, 166, 183, 160, 188, 179, 190, 141, 160, 189, 189, 166}), group0));
        return ret;
    }

    /**
     * Reads the XML resource with the given id into entries made from each tag's element name and
     * two named attributes. It returns null if anything throws, for example an unknown resource
     * id.
     */
    private static List<Entry> parseXmlEntries(Context context, int resId) {
        XmlResourceParser parser = null;
        try {
            List<Entry> ret = new ArrayList<>();
            parser = context.getResources().getXml(resId);
            // Each start tag is one candidate entry, whatever its element name.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String xmlName = parser.getName();
                    int count = parser.getAttributeCount();
                    String value = null;
                    String group = null;
                    // Attributes are matched by name. If one appears twice the last value wins,
                    // and all other attributes are ignored.
                    for (int i = 0; i < count; i++) {
                        String attrName = parser.getAttributeName(i);
                        if (attrName.equals(decrypt_string.decrypt(new int[]{13426, 28, 19, 31, 23}))) {
                            value = parser.getAttributeValue(i);
                        } else if (attrName.equals(decrypt_string.decrypt(new int[]{11986, 162, 179, 166, 186}))) {
                            group = parser.getAttributeValue(i);
                        }
                    }
                    // A tag missing its name, value or group is dropped without a log. The caller
                    // then sees it only as a missing expected entry.
                    if (!TextUtils.isEmpty(xmlName) && !TextUtils.isEmpty(value) && !TextUtils.isEmpty(group)) {
                        ret.add(new Entry(xmlName, value, group));
                    }
                }
            }
            return ret;
        } catch (Throwable th) {
            // Any failure gives null instead of a partial list. The caller treats null the same as
            // an empty result.
            return null;
        } finally {
            // Closes the parser on both the success and failure paths. It is still null if getXml
            // itself threw.
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * A path entry made of the tag name, a value and a group. Its equals method decides which
     * expected entries List.remove clears.
     */
    public static class Entry {
        String group;
        String name;
        String value;

        Entry(String name, String value, String group) {
            this.name = name;
            this.value = value;
            this.group = group;
        }

        @Override
        public boolean equals(Object obj) {
            // For objects that are not an Entry, this falls back to Object.equals, which is
            // identity.
            if (!(obj instanceof Entry)) {
                return super.equals(obj);
            }
            Entry other = (Entry) obj;
            // value is never compared. If this entry's name or group is null the result is false,
            // even when the entry is compared with itself. A null name or group on the other entry
            // also gives false through String.equals.
            if (this.name == null || !this.name.equals(other.name) || this.group == null || !this.group.equals(other.group)) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            // Null fields are appended as text by StringBuilder. Any throwable falls back to
            // Object's default toString.
            try {
                return new StringBuilder().append(decrypt_string.decrypt(new int[]{49688, 36})).append(this.name).append(decrypt_string.decrypt(new int[]{58757, 165, 235, 228, 232, 224, 184, 167})).append(this.value).append(decrypt_string.decrypt(new int[]{15782, 132, 134, 214, 199, 210, 206, 155, 132})).append(this.group).append(decrypt_string.decrypt(new int[]{35654, 100, 102, 105, 120})).toString();
            } catch (Throwable th) {
                return super.toString();
            }
        }
    }
}
