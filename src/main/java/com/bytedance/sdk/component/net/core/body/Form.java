/*
 * Appends each pair to one string buffer as it is added. build may be called more than once, and
 * each call sees every pair added so far.
 */
package com.bytedance.sdk.component.net.core.body;

import com.bytedance.sdk.component.net.http.RequestBody;
import com.bytedance.sdk.component.request.MediaType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds an application/x-www-form-urlencoded body from name/value pairs, UTF-8 encoded, in the
 * order they were added.
 */
public class Form {
    private final StringBuilder content = new StringBuilder();

    public Form add(String name, String value) {
        try {
            // A separator goes before every pair but the first. For example, add("a b", "x&y")
            // then add("c", null) gives a+b=x%26y&c=, so a null value is sent as an empty one.
            content.append(content.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this only wraps a checked exception that does not
            // arise.
            throw new IllegalStateException(e);
        }
        return this;
    }

    public RequestBody build() {
        return RequestBody.create(new MediaType("application/x-www-form-urlencoded", "application",
                "x-www-form-urlencoded", null), content.toString());
    }
}
