/*
 * Reads fields by name through Method handles taken from Class itself, rather than by calling
 * Class methods directly. The static initializer resolves three handles once. findField then uses
 * the first handle to get a Class from a name and a second to get a Field from that class.
 * getFieldValue turns a missing handle, a missing field or an access failure into the caller's
 * default value.
 */
package com.bytedance.sdk.openadsdk.core.support;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectionHelper {

   private static Method getDeclaredMethod;
   private static Method getDeclaredMethodByName;
   private static Method getDeclaredMethodWithTypes;

   public ReflectionHelper() {
   }

   /**
    * Returns defaultValue when findField gives null or access throws IllegalAccessException. Other
    * exceptions from field.get are not caught here.
    */
   public static Object getFieldValue(Object target, String className, String fieldName, Object defaultValue) {
      try {
         Field field = findField(className, fieldName);
         if(field == null) {
            return defaultValue;
         } else {
            field.setAccessible(true);
            return field.get(target);
         }
      } catch (IllegalAccessException ignored) {
         return defaultValue;
      }
   }

   /**
    * The first handle is invoked with a null receiver and className, and the result is used as a
    * Class. The second handle is invoked on that class with fieldName. Any failure returns null.
    * If the handles are unavailable, null is returned without any attempt.
    */
   public static Field findField(String className, String fieldName) {
      Field field = null;
      if (isReflectionAvailable()) {
         try {
            Class<?> clazz = (Class<?>) getDeclaredMethod.invoke(null, className);
            field = (Field) getDeclaredMethodByName.invoke(clazz, fieldName);
         } catch (Throwable ex) {
            return field;
         }
         try {
            field.setAccessible(true);
         } catch (Throwable ignored) {
         }
      }
      return field;
   }

   private static boolean isReflectionAvailable() {
      // False whenever the static initializer stopped early, which makes findField return null for
      // every request.
      return getDeclaredMethod != null && getDeclaredMethodWithTypes != null && getDeclaredMethodByName != null;
   }

   // Reflective handles are resolved once; a failed lookup leaves the remaining ones unset.
   static {
      String className = decrypt_string.decrypt(new int[]{37082,188,181,168,148,187,183,191});
      try {
         getDeclaredMethod = Class.class.getDeclaredMethod(className,new Class[]{String.class});
         String methodName = decrypt_string.decrypt(new int[]{47828,179,177,160,144,177,183,184,181,166,177,176,153,177,160,188,187,176});
         getDeclaredMethodWithTypes = Class.class.getDeclaredMethod(methodName,new Class[]{String.class,Class[].class});
         String methodName2 = decrypt_string.decrypt(new int[]{12154,29,31,14,62,31,25,22,27,8,31,30,60,19,31,22,30});
         getDeclaredMethodByName = Class.class.getDeclaredMethod(methodName2,new Class[]{String.class});
      } catch (NoSuchMethodException | NullPointerException ignored) {
      }

   }
}
