package com.bytedance.sdk.openadsdk.ats;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose {@link ATSMethod} methods the SDK's method registry ("ats") serves under a
 * name; single says one instance serves every call.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface ATS {
    String value();

    boolean single() default false;
}
