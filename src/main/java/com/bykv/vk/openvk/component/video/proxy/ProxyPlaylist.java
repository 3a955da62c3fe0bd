/*
 * Turns a proxy request read from a stream into its request line, headers and a ProxySpec, and
 * builds the encoded query such a request carries. parse reads lines up to the first blank one.
 * RequestLine and HeaderField split each line, and ProxySpec.create takes the name, source URL,
 * candidate URLs, version flag and byte range from the path query and headers. buildUrl and
 * appendQuery work the other way: they encode a source URL, an id and candidate URLs into a query
 * kept under a length limit. Malformed input ends in the checked ParseException.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.net.Uri;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.cache.ProxyUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表实体类，把proxy url转化为实体类
 * proxy url也可叫proxy playlist
 *
 */
public class ProxyPlaylist {

    // first line of http request
    public final RequestLine requestLine;
    // other lines of http request
    public final List<HeaderField> headers;

    /**
     * Built from requestLine and headers during parse; the constructor does not check that the
     * three agree.
     */
    public final ProxySpec spec;

    public ProxyPlaylist(RequestLine requestLine, List<HeaderField> headers, ProxySpec spec) {
        this.requestLine = requestLine;
        this.headers = headers;
        this.spec = spec;
    }

    public static ProxyPlaylist parse(InputStream in)
            throws IOException, ParseException {

        BufferedReader reader = new BufferedReader(
                new InputStreamReader(in, ProxyUtils.charset));
        ArrayList<HeaderField> headers = new ArrayList<>();
        RequestLine requestLine = null;
        while (true) {
            String line = reader.readLine();
            // readLine returns null at end of stream, and isEmpty treats that as the end too, so a
            // stream with no blank line is read to its end.
            if (TextUtils.isEmpty(line))
                break;
            // Trimming comes after the emptiness check, so a line of only spaces does not end the
            // headers; it trims to an empty string and the parser that receives it rejects it.
            line = line.trim();
            // The first non-empty line is the request line, and every later one is a header.
            if (requestLine == null)
                requestLine = RequestLine.parse(line);
            else
                headers.add(HeaderField.parse(line));
        }
        // An empty stream, or one that starts with a blank line, gives no request line and is
        // rejected here.
        if (requestLine == null)
            throw new ParseException(decrypt_string.decrypt(new int[]{31270, 84,67,87,83,67,85,82,6,74,79,72,67,6,79,85,6,72,83,74,74}));
        return new ProxyPlaylist(requestLine, headers, ProxySpec.create(requestLine, headers));
    }

    /**
     * Returns appendQuery's result. If it is over 3072 characters, candidates are dropped from the
     * end one at a time; null is returned if it is still too long with one candidate left. The
     * caller's list is shortened in place. Example: three candidates give 3500 characters, so the
     * third is removed; if two give 2900, that string is returned and the list now holds two.
     */
    static String buildUrl(String sourceUrl, String vid, List<String> candidateUrl) {
        StringBuilder url = new StringBuilder(512);
        String result = null;
        do {
            // Skipped on the first pass, so the full list is tried once before anything is
            // removed.
            if (result != null) {
                int size = candidateUrl.size();
                if (size == 1) {
                    return null;
                }
                candidateUrl.remove(size - 1);
            }
            result = appendQuery(url, sourceUrl, vid, candidateUrl);
        } while (result.length() > 3072);
        return result;
    }

    private static String appendQuery(StringBuilder url, String sourceUrl, String vid, List<String> candidateUrls) {
        // The same builder is reused on each retry, so it is emptied first.
        url.delete(0, url.length());
        // Each value goes through Uri.encode, so reserved characters inside URLs cannot break the
        // key and value layout of the query.
        url.append(decrypt_string.decrypt(new int[]{65454,220,197})).append(decrypt_string.decrypt(new int[]{28976,13})).append(Uri.encode(sourceUrl));
        String separator = decrypt_string.decrypt(new int[]{4798,152});
        url.append(separator).append(decrypt_string.decrypt(new int[]{64996,143})).append(decrypt_string.decrypt(new int[]{28976,13})).append(Uri.encode(vid));
        // Each candidate key carries its list index i, so the query records the order of the
        // candidates.
        for (int i = 0, size = candidateUrls.size(); i < size; i++) {
            url.append(separator).append(decrypt_string.decrypt(new int[]{39905,148})).append(i).append(decrypt_string.decrypt(new int[]{28976,13})).append(Uri.encode(candidateUrls.get(i)));
        }
        return url.toString();
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{29175,165,146,134,130,146,132,131,140,133,146,134,130,146,132,131,187,158,153,146,202})
                + requestLine + decrypt_string.decrypt(new int[]{11242,198,202,130,143,139,142,143,152,153,215}) + headers + decrypt_string.decrypt(new int[]{21894,170,166,227,254,242,244,231,187}) + spec + "}";
    }

    public static final class RequestLine {

        final String method;
        final String path;
        final String protocol;

        private RequestLine(String method, String path, String protocol) {
            this.method = method;
            this.path = path;
            this.protocol = protocol;
        }

        static RequestLine parse(String str) throws ParseException {
            // Splits at the first and last space, so the path may itself hold spaces: "GET /a b
            // HTTP/1.1" gives method GET, path "/a b" and protocol HTTP/1.1.
            int firstS = str.indexOf(' ');
            if (firstS == -1)
                throw new ParseException(decrypt_string.decrypt(new int[]{58275,209,198,210,214,198,208,215,131,207,202,205,198,131,197,204,209,206,194,215,131,198,209,209,204,209,143,131,207,202,205,198,153,131}) + str);
            int secondS = str.lastIndexOf(' ');
            // Equal indexes mean there is only one space, as in "GET /x", which has no protocol
            // part.
            if (secondS <= firstS)
                throw new ParseException(decrypt_string.decrypt(new int[]{58275,209,198,210,214,198,208,215,131,207,202,205,198,131,197,204,209,206,194,215,131,198,209,209,204,209,143,131,207,202,205,198,153,131}) + str);
            RequestLine line = new RequestLine(str.substring(0, firstS).trim(),
                    str.substring(firstS + 1, secondS).trim(),
                    str.substring(secondS + 1).trim());

            // Extra spaces can leave a part empty after trimming; for example, two spaces between
            // method and protocol give an empty path, which is rejected.
            if (line.method.length() == 0 || line.path.length() == 0 || line.protocol.length() == 0)
                throw new ParseException(decrypt_string.decrypt(new int[]{58275,209,198,210,214,198,208,215,131,207,202,205,198,131,197,204,209,206,194,215,131,198,209,209,204,209,143,131,207,202,205,198,153,131}) + str);
            return line;
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{37808,226,213,193,197,213,195,196,252,217,222,213,203,221,213,196,216,223,212,141,151})
                    + method + "'" + decrypt_string.decrypt(new int[]{47676,16,28,76,93,72,84,1,27}) + path + "'" + decrypt_string.decrypt(new int[]{33326,2,14,88,75,92,93,71,65,64,19,9}) + protocol + "'}";
        }
    }

    public static final class HeaderField {
        public final String key;
        public final String value;

        static HeaderField parse(String str) throws ParseException {
            // Splits at the first occurrence of the separator only, so the value may contain it
            // again.
            int i = str.indexOf(decrypt_string.decrypt(new int[]{35265,251}));
            if (i == -1) {
                throw new ParseException(decrypt_string.decrypt(new int[]{16417,83,68,80,84,68,82,85,1,73,68,64,69,68,83,1,71,78,83,76,64,85,1,68,83,83,78,83,13,1,73,68,64,69,68,83,27,1}) + str);
            }
            String key = str.substring(0, i).trim(),
                    value = str.substring(i + 1).trim();
            // Key and value must both be non-empty after trimming.
            if (key.length() == 0 || value.length() == 0)
                throw new ParseException(decrypt_string.decrypt(new int[]{16417,83,68,80,84,68,82,85,1,73,68,64,69,68,83,1,71,78,83,76,64,85,1,68,83,83,78,83,13,1,73,68,64,69,68,83,27,1}) + str);
            return new HeaderField(key, value);
        }

        public HeaderField(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{50556,52,25,29,24,25,14,7,18,29,17,25,65,91}) + key + "'" + decrypt_string.decrypt(new int[]{46958,66,78,24,15,2,27,11,83,73}) + value + "'}";
        }
    }

    public static final class ProxySpec {
        final int version;
        final String name;
        final String url;
        final int rangeStart;
        final int rangeEnd;
        final String rangeHeader;
        final List<String> urls;

        private ProxySpec(int version, String name, String url, int rangeStart, int rangeEnd, String rangeHeader, List<String> urls) {
            this.version = version;
            this.name = name;
            this.url = url;
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
            this.rangeHeader = rangeHeader;
            this.urls = urls;
        }

        // create proxy spec from http request
        static ProxySpec create(RequestLine rl, List<HeaderField> fields) throws ParseException {
            // Parameters are read only from the part of the path after this marker, so a path
            // without the marker cannot carry a spec.
            int queryStart = rl.path.indexOf(decrypt_string.decrypt(new int[]{50648,231}));
            if (queryStart == -1)
                throw new ParseException(decrypt_string.decrypt(new int[]{31584,16,1,20,8,64,6,15,18,13,1,20,64,5,18,18,15,18,76,64,16,1,20,8,90,64}) + rl.path);

            String url = null,
                    name = null;
            int version = 0;
            List<String> urls = new ArrayList<>();
            // Pieces that do not split into exactly two parts are skipped without error, including
            // a value that holds the inner separator again.
            for (String p : rl.path.substring(queryStart + 1).split(decrypt_string.decrypt(new int[]{36177,119}))) {
                String[] ss = p.split(decrypt_string.decrypt(new int[]{29744,13}));
                if (ss.length != 2)
                    continue;
                // If name or url repeats, the last match wins. Candidate keys are matched by
                // prefix, so each is added in the order it appears. version becomes 1 only when
                // its value parses to 1 and otherwise stays 0.
                if (decrypt_string.decrypt(new int[]{29713,99,122}).equals(ss[0]))
                    name = Uri.decode(ss[1]);
                else if (decrypt_string.decrypt(new int[]{64013,102}).equals(ss[0]))
                    url = Uri.decode(ss[1]);
                else if (ss[0].startsWith(decrypt_string.decrypt(new int[]{32503,130})))
                    urls.add(Uri.decode(ss[1]));
                else if (decrypt_string.decrypt(new int[]{37836,170}).equals(ss[0]) && ProxyUtils.parseInt(ss[1]) == 1)
                    version = 1;
            }
            // name and url are both required; version and range are optional.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url))
                throw new ParseException(decrypt_string.decrypt(new int[]{25964,30,13,27,39,9,21,76,3,30,76,7,9,21,76,5,31,76,9,1,28,24,21,64,76,28,13,24,4,86,76}) + rl.path);

            String rangeHeader = null;
            int rangeStart = 0;
            int rangeEnd = 0;
            // A null header list and null entries are tolerated; when several headers match, the
            // last one sets the range.
            if (fields != null) {
                for (HeaderField f : fields) {
                    if (f == null) continue;
                    // The header key is compared ignoring case, as is the unit below.
                    if (decrypt_string.decrypt(new int[]{48896,82,97,110,103,101}).equalsIgnoreCase(f.key)) {
                        int i = f.value.indexOf(decrypt_string.decrypt(new int[]{29744,13}));
                        if (i == -1) {
                            throw new ParseException(decrypt_string.decrypt(new int[]{32027,73,122,117,124,126,59,125,116,105,118,122,111,59,126,105,105,116,105,55,59,73,122,117,124,126,33,59}) + f.value);
                        }
                        String unit = f.value.substring(0, i).trim();
                        if (!decrypt_string.decrypt(new int[]{37317,167,188,177,160,182}).equalsIgnoreCase(unit)) {
                            throw new ParseException(decrypt_string.decrypt(new int[]{32027,73,122,117,124,126,59,125,116,105,118,122,111,59,126,105,105,116,105,55,59,73,122,117,124,126,33,59}) + f.value);
                        }
                        String range = f.value.substring(i + 1);
                        // A range holding this marker is rejected outright rather than parsed.
                        if (range.contains(decrypt_string.decrypt(new int[]{36897,13})))
                            throw new ParseException(decrypt_string.decrypt(new int[]{32027,73,122,117,124,126,59,125,116,105,118,122,111,59,126,105,105,116,105,55,59,73,122,117,124,126,33,59}) + f.value);
                        i = range.indexOf(decrypt_string.decrypt(new int[]{52655,130}));
                        if (i == -1)
                            throw new ParseException(decrypt_string.decrypt(new int[]{32027,73,122,117,124,126,59,125,116,105,118,122,111,59,126,105,105,116,105,55,59,73,122,117,124,126,33,59}) + f.value);
                        // A blank bound leaves its variable at 0, so a range giving only a start N
                        // yields start N and end 0; the start-after-end check runs only when an
                        // end is present.
                        String start = range.substring(0, i).trim(),
                                end = range.substring(i + 1).trim();
                        try {
                            if (start.length() > 0)
                                rangeStart = Integer.parseInt(start);
                            if (end.length() > 0) {
                                rangeEnd = Integer.parseInt(end);
                                if (rangeStart > rangeEnd)
                                    throw new ParseException(decrypt_string.decrypt(new int[]{32027,73,122,117,124,126,59,125,116,105,118,122,111,59,126,105,105,116,105,55,59,73,122,117,124,126,33,59}) + f.value);
                            }
                        } catch (NumberFormatException e) {
                            // Non-numeric text and numbers beyond int range both raise
                            // NumberFormatException, which is reported as the same ParseException.
                            throw new ParseException(decrypt_string.decrypt(new int[]{32027,73,122,117,124,126,59,125,116,105,118,122,111,59,126,105,105,116,105,55,59,73,122,117,124,126,33,59}) + f.value);
                        }
                        // The raw header value is kept alongside the parsed bounds.
                        rangeHeader = f.value;
                    }
                }
            }
            // If candidate urls is empty
            if (urls.isEmpty()) {
                // At least one candidate URL is required, even when url is present.
                throw new ParseException(decrypt_string.decrypt(new int[]{10405,203,202,133,208,215,201,133,195,202,208,203,193,159,133,213,196,209,205,159,133}) + rl.path);
            }
            return new ProxySpec(version, name, url, rangeStart, rangeEnd, rangeHeader, urls);
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{45713,212,233,229,227,240,234,247,253,240,246,172})
                    + version + decrypt_string.decrypt(new int[]{59506,94,82,0,19,5,57,23,11,79,85}) + name + "'" + decrypt_string.decrypt(new int[]{21732,200,196,143,129,157,217,195}) + url
                    + "'" + decrypt_string.decrypt(new int[]{41910,154,150,208,196,217,219,139}) + rangeStart + decrypt_string.decrypt(new int[]{18028,64,76,24,3,81}) + rangeEnd
                    + decrypt_string.decrypt(new int[]{48560,156,144,197,194,220,195,141}) + urls + "}";
        }
    }

    /**
     * Checked, so callers of parse and create must handle malformed input; the constructor is
     * package-private, so only this package raises it.
     */
    public static final class ParseException extends Exception {
        ParseException(String msg) {
            super(msg);
        }
    }
}
