/*
 * Builds a JSON summary of an APK file. collectSigners first reads signer certificates from the
 * signing block. describeApk then walks every ZIP entry once, sorting names into lists by path
 * prefix, summing the sizes of selected entries, and reading certificate entries inside the
 * archive only when no signers were found. buildNameGroups, buildSignerJson and putStringList turn
 * the gathered lists into JSON, writing each list only when it is non-empty. Failures are
 * swallowed, so describeApk returns an object in every case, possibly empty or partial.
 */
package com.bytedance.sdk.component.panglearmor.apkinfo;

import android.text.TextUtils;

import com.bytedance.component.sdk.annotation.DungeonFlag;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkEntryScanner {


    /**
     * Hashes the encoded bytes with the algorithm named by the decrypt_string result and renders
     * each digest byte as an upper-case hex pair followed by another decrypted string. Returns
     * null for null input or when MessageDigest has no such algorithm.
     */
    @DungeonFlag
    private static String digestHex(byte[] encoded) {
        if(encoded == null) {
            return null;
        }
        String string = decrypt_string.decrypt(new int[]{35558, 181, 174, 167, 215});
        byte[] digest;
        try {
            digest = MessageDigest.getInstance(string)
                    .digest(encoded);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (byte digestByte : digest) {
            // Masking to 0xFF and then OR-ing in 0x100 always gives three hex digits, so
            // substring(1, 3) keeps a zero-padded pair. Byte 0x0A becomes 0x10A, "10a", then "0A";
            // byte -1 becomes 0x1FF, "1ff", then "FF".
            String hexString = Integer.toHexString(0xFF & digestByte | 0x100);
            String formatString = hexString.substring(1, 3);
            sb.append(formatString.toUpperCase());
            sb.append(decrypt_string.decrypt(new int[]{12019, 201}));
        }

        // The builder ends with the string appended after the last pair, and its final character
        // is cut off before returning.
        return sb.substring(0, sb.length() - 1);
    }


    /**
     * Writes values as a JSON array under key. When withCount is set, it first writes the list
     * size under key joined with a decrypted suffix. A null object, null list or empty list writes
     * nothing. A JSONException is swallowed, possibly after the count has already been written.
     */
    public static void putStringList(JSONObject jsonObject, String key, List<String> values, boolean withCount)
    {
        if(jsonObject == null || values == null || values.isEmpty()) {
            return;
        }
        try {
            if(withCount) {
                jsonObject.put(key+decrypt_string.decrypt(new int[]{26602, 185, 131, 144, 143}), values.size());
            }
            jsonObject.put(key, JsonUtil.toJsonArray(values));
        } catch (JSONException ignored) {
        }
    }


    /**
     * Splits names into three groups. Names ending in the first suffix, or failing that the
     * second, have the suffix stripped; all other names are kept whole. Each non-empty group is
     * written with its count. Returns null for a null or empty list.
     */
    private static JSONObject buildNameGroups(List<String> names) {

        if(names == null || names.isEmpty()) {
            return null;
        }

        JSONObject result = new JSONObject();

        List<String> suffixTwoNames = new ArrayList<>();
        List<String> suffixOneNames = new ArrayList<>();
        List<String> otherNames = new ArrayList<>();

        for (String str : names) {
            // The first suffix is tested first, so a name ending in both suffixes lands only in
            // suffixOneNames.
            String suffix = decrypt_string.decrypt(new int[]{23270, 200, 150, 136, 129});
            if (str.endsWith(suffix)) {
                // Because the name ends with the suffix, lastIndexOf finds that trailing copy. For
                // example, "aSbS" with suffix "S" keeps "aSb", even though S also occurs earlier.
                suffixOneNames.add(str.substring(0, str.lastIndexOf(suffix)));
            }
            else {
                suffix = decrypt_string.decrypt(new int[]{59620, 202, 156, 137, 136});
                if (str.endsWith(suffix)) {
                    suffixTwoNames.add(str.substring(0, str.lastIndexOf(suffix)));
                } else {
                    otherNames.add(str);
                }
            }
        }

        putStringList(result, decrypt_string.decrypt(new int[]{4568, 160, 181, 180}), suffixTwoNames, true);
        putStringList(result, decrypt_string.decrypt(new int[]{8499, 67, 93, 84}), suffixOneNames, true);
        putStringList(result, decrypt_string.decrypt(new int[]{38454, 89, 66, 94, 83, 68}), otherNames, true);
        return result;

    }


    /**
     * Skips null entries and collects, index by index, each certificate's hex digest and subject
     * text. A null subject becomes the text "null" through concatenation, and a null encoding adds
     * a null digest. Lists are written without counts, so empty or all-null input gives an empty
     * object.
     */
    private static JSONObject buildSignerJson(List<CertEntry> certificates) {
        List<String> digests = new ArrayList<>();
        List<String> subjects = new ArrayList<>();


        JSONObject result = new JSONObject();

        for(CertEntry certificate: certificates) {
            if (certificate == null) {
                continue;
            }
            digests.add(digestHex(certificate.getEncoded()));
            subjects.add(certificate.getSubject()+"");
        }


        String _keyName = decrypt_string.decrypt(new int[]{
                27910, 117, 111, 97, 104
        });
        putStringList(result, _keyName, digests, false);

        _keyName = decrypt_string.decrypt(new int[]{
                62178, 145, 151, 128, 136, 135, 129, 150
        });
        putStringList(result, _keyName, subjects, false);
        return result;
    }


    public static long countBytes(long counter, InputStream reader) throws IOException {
        // A known size (anything but the -1 that ZipEntry.getSize returns when unknown) is used
        // directly. Only unknown sizes are measured by reading the whole stream in 8 KiB chunks.
        // The stream is closed on return either way.
        try (reader) {
            if (counter != -1L) {
                return counter;
            }

            long total = 0L;
            byte[] buffer = new byte[0x2000];
            while (true) {
                int read = reader.read(buffer);
                if (read == -1) {
                    return total;
                }
                total += (long) read;
            }
        }
    }

    /**
     * Opens the file for random access, wraps its whole length as a ByteSource, locates the APK
     * layout and appends the signers returned by SignerReader. On failure the file is closed, any
     * close error is attached as suppressed, and the outer catch discards everything. In that case
     * signers keeps its previous contents, which lets describeApk fall back to certificate
     * entries.
     */
    private static void collectSigners(File file, List<CertEntry> signers) {
        try {
            RandomAccessFile file_ = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{
                    11629, 31
            }));
            try {
                ByteSource byteSource = FileSources.openSource(file_, 0, file_.length());
                signers.addAll(com.bytedance.sdk.component.panglearmor.probe.signing.scheme.block.reader.SignerReader.readSigners(byteSource, com.bytedance.sdk.component.panglearmor.probe.signing.layout.ApkLayout.locate(byteSource)));
            } catch (Throwable throwable) {

                try {
                    file_.close();
                } catch (Throwable closeError) {

                    throwable.addSuppressed(closeError);
                }
                throw throwable;
            }


            // Reached only on success; the failure path closes the file inside the catch before
            // rethrowing.
            file_.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Signers are gathered before the entry walk because the certificate-entry branch only runs
     * while signers is still empty. Each entry goes to the first matching branch of the else-if
     * chain, so branch order decides which list it joins. Results are put into info only after the
     * loop, so an error during the walk returns an empty object.
     */
    @DungeonFlag
    public static JSONObject describeApk(File file) {
        // 所有内容列表
        JSONObject info = new JSONObject();

        // 6个数组列表
        List<String> itemList = new ArrayList<>();
        List<String> twoPartList = new ArrayList<>();
        List<String> secondPartList = new ArrayList<>();
        List<String> groupSecondList = new ArrayList<>();
        List<String> groupFirstList = new ArrayList<>();
        List<String> groupThirdList = new ArrayList<>();

        // 证书列表
        List<CertEntry> signers = new ArrayList<>();

        // 按名称累计的大小
        JSONObject sizeByName = new JSONObject();

        // 先收集下证书
        collectSigners(file, signers);

        // 匹配条目的总大小
        long matchedEntrySize = 0;
        // Declared outside the try so that finally can close it whichever step fails.
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(file);
            // 遍历列表
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (zipEntry == null) {
                    continue;
                }

                String name = zipEntry.getName();
                // 只跳过名称为空的目录条目
                if (TextUtils.isEmpty(name) && zipEntry.isDirectory()) {
                    continue;
                }

                // 解压大小
                long size = zipEntry.getSize();

                // The decrypted string is used as a split regex. The fixed indices used below (1,
                // 2 and 4) read path segments out of this array.
                String[] pathSplit = name.split(decrypt_string.decrypt(new int[]{32429, 130}));

                // The name must also be longer than 13 characters; otherwise the entry falls
                // through to later branches.
                if(name.startsWith(decrypt_string.decrypt(new int[]{
                        42033, 67, 84, 66, 30, 85, 67, 80, 70, 80, 83, 93, 84, 30
                })) && name.length() > 13) {
                    itemList.add(pathSplit[2]);
                } else if (name.startsWith(decrypt_string.decrypt(new int[]{
                        5230, 28, 11, 29, 65
                })) && pathSplit.length == 2) {
                    // Only names with exactly two segments qualify, so deeper entries under this
                    // prefix fall through to later branches.
                    twoPartList.add(pathSplit[1]);
                }
                else if (name.startsWith(decrypt_string.decrypt(new int[]{
                        7396, 135, 136, 133, 151, 151, 129, 151
                })) && name.endsWith(decrypt_string.decrypt(new int[]{
                        30466, 44, 102, 103, 122
                }))) {
                    // Matching entries are not listed by name; only their sizes are summed.
                    // countBytes reads the stream only when getSize reported -1.
                    matchedEntrySize += countBytes(size, zipFile.getInputStream(zipEntry));
                }
                else if (name.startsWith(decrypt_string.decrypt(new int[]{
                        10588, 61, 47, 47, 57, 40, 47, 115
                })) && pathSplit.length >= 2) {
                    // Every entry under this prefix records its second segment. A narrower prefix
                    // additionally feeds sizeByName.
                    secondPartList.add(pathSplit[1]);
                    // sizeByName is keyed by the fifth segment and capped at 10 keys. Once 10 keys
                    // exist the length check fails, so even existing keys stop growing. An empty
                    // fifth segment matches neither inner branch and is skipped.
                    if (name.startsWith(decrypt_string.decrypt(new int[]{
                            21347, 2, 16, 16, 6, 23, 16, 76, 2, 16, 16, 6, 23, 16, 76, 17, 6, 16, 12, 22, 17, 0, 6, 16, 76, 13, 2, 23, 10, 21, 6, 76
                    })) && pathSplit.length >= 6 && sizeByName.length() < 10) {
                        if (!TextUtils.isEmpty(pathSplit[4]) && !sizeByName.has(pathSplit[4])) {
                            // A new key starts at this entry's size, and a repeated key adds to
                            // it. For example, sizes 100 and 50 under the same segment give 150.
                            sizeByName.put(pathSplit[4], countBytes(size, zipFile.getInputStream(zipEntry)));
                        } else if (sizeByName.has(pathSplit[4])) {
                            long countLong = sizeByName.getLong(pathSplit[4]);
                            sizeByName.put(pathSplit[4], countLong + countBytes(size, zipFile.getInputStream(zipEntry)));
                        }
                    }
                }

                else if (name.startsWith(decrypt_string.decrypt(new int[]{
                        11509, 153, 156, 151, 218, 148, 135, 152, 144, 148, 151, 156, 218
                })) && name.length() > 12) {
                    // This branch and the next two each record the third path segment into their
                    // own list; the three lists are later written under one shared object.
                    groupFirstList.add(pathSplit[2]);
                }

                else if (name.startsWith(decrypt_string.decrypt(new int[]{
                        28696, 116, 113, 122, 55, 121, 106, 117, 125, 121, 122, 113, 53, 110, 47, 121, 55
                })) && name.length() > 16) {
                    groupSecondList.add(pathSplit[2]);
                }

                else if (name.startsWith(decrypt_string.decrypt(new int[]{
                        37434, 86, 83, 88, 21, 91, 72, 87, 12, 14, 23, 76, 2, 91, 21
                })) && name.length() > 14) {
                    groupThirdList.add(pathSplit[2]);
                }

                else if ((name.startsWith(decrypt_string.decrypt(new int[]{
                        44873, 4, 12, 29, 8, 100, 0, 7, 15, 102
                })) && name.endsWith(decrypt_string.decrypt(new int[]{
                        39190, 56, 68, 69, 87
                }))) || name.endsWith(decrypt_string.decrypt(new int[]{
                        49854, 144, 250, 237, 255
                })) || name.endsWith(decrypt_string.decrypt(new int[]{
                        12348, 18, 121, 127
                }))) {
                    // Certificate entries are only a fallback when collectSigners found nothing.
                    // Once one entry yields an X509 certificate, the list is non-empty and later
                    // certificate entries are skipped.
                    if (!signers.isEmpty()) {
                        continue;
                    }

                    try {
                        CertificateFactory certFactory = CertificateFactory.getInstance(decrypt_string.decrypt(new int[]{
                                26250, 210, 164, 191, 186, 179
                        }));
                        if (certFactory == null) {
                            continue;
                        }

                        Collection<? extends Certificate> certs;
                        // try-with-resources closes the entry stream even if parsing throws. A
                        // CertificateException skips only this entry.
                        try (InputStream certStream = zipFile.getInputStream(zipEntry)) {
                            certs = certFactory.generateCertificates(certStream);
                        }
                        for (Certificate certificate : certs) {
                            // Non-X509 certificates are dropped because the subject and encoding
                            // are read through X509Certificate.
                            if (!(certificate instanceof X509Certificate)) {
                                continue;
                            }
                            signers.add(new CertEntry(((X509Certificate) certificate).getSubjectDN()+"", ((X509Certificate) certificate).getEncoded()));
                        }
                    }
                    catch (CertificateException ignored) {
                    }
                }
            }



            // 文件大小
            info.put(decrypt_string.decrypt(new int[]{
                    61353, 200, 217, 194, 250, 192, 211, 204
            }), file.length());
            // matchedEntrySize is written even when it is zero, unlike the lists, which are
            // written only when non-empty.
            info.put(decrypt_string.decrypt(new int[]{
                    41854, 26, 27, 6, 45, 23, 4, 27
            }), matchedEntrySize);
            if (sizeByName.length() > 0) {
                info.put(decrypt_string.decrypt(new int[]{
                        28089, 218, 214, 218, 214, 202
                }), sizeByName);
            }

            // Written without a count.
            putStringList(info, decrypt_string.decrypt(new int[]{
                    29283, 2, 16, 16, 6, 23, 16
            }), secondPartList, false);




            // The three grouped lists share one child object, which is added only if at least one
            // of them was non-empty.
            JSONObject _obj1 = new JSONObject();

            putStringList(_obj1, decrypt_string.decrypt(new int[]{
                    17483, 46, 42, 41, 34
            }), groupFirstList, false);
            putStringList(_obj1, decrypt_string.decrypt(new int[]{
                    36312, 174, 239, 185
            }), groupSecondList, false);
            putStringList(_obj1, decrypt_string.decrypt(new int[]{
                    23899, 45, 99, 58
            }), groupThirdList, false);
            if (_obj1.length() > 0) {
                info.put(decrypt_string.decrypt(new int[]{
                        47029, 217, 220, 215
                }), _obj1);
            }





            // buildNameGroups returns null for empty input, hence the null check before the length
            // check.
            JSONObject _obj2 = buildNameGroups(itemList);
            if (_obj2 != null && _obj2.length() > 0) {
                info.put(decrypt_string.decrypt(new int[]{
                        42866, 22, 0, 19, 5, 19, 16, 30, 23
                }), _obj2);
            }

            JSONObject _obj3 = buildNameGroups(twoPartList);
            if (_obj3 != null && _obj3.length() > 0) {
                info.put(decrypt_string.decrypt(new int[]{
                        6270, 12, 27, 13
                }), _obj3);
            }



            // 证书列表
            JSONObject _obj4 = buildSignerJson(signers);
            // buildSignerJson does not return null but may return an empty object, so only the
            // length is tested.
            if (_obj4.length() > 0) {
                info.put(decrypt_string.decrypt(new int[]{
                        32340, 39, 61, 51, 58, 29, 58, 50, 59
                }), _obj4);
            }

        } catch (Throwable throwable) {
            // 不能抛出
        } finally {
            // Runs both on normal completion and after a swallowed Throwable. A failing close is
            // ignored so that info is still returned.
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException ignored) {
            }
        }

        return info;
    }


}
