package com.bytedance.sdk.component.flow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an action that the flow engine runs by name; SINGLETON actions keep one instance, whose
 * injected fields each run overwrites.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActionComponent {
    String scope() default "PROTOTYPE";
}
