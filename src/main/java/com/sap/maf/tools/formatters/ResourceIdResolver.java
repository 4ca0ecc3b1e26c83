/*
 * Looks up generated Android R resource constants by name through reflection, so callers can
 * resolve ids from strings at run time. Both lookups load the class "<package>.R", using the
 * package stored by setPackageName when one is set and the context's package otherwise. They then
 * scan R's nested classes for the requested group. Because the package override is a static field,
 * one call to setPackageName affects every later lookup in the process and must come before them.
 * Reflection failures are logged and turned into -1 or null rather than thrown.
 */
package com.sap.maf.tools.formatters;

import android.content.Context;

import com.sap.maf.utilities.logger.MAFLogger;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class ResourceIdResolver {

    private static final String LOG_TAG = "ResourceIdResolver";

    // packageName
    private static String pName = null;

    // Enumerations
    public enum ResourceGroupEnum {
        id, layout, string, drawable, raw, menu, styleable, anim
    }

    ;

    /**
     * Get the resource ID based on the string IDs.
     *
     * @param context
     * @param group
     * @param fieldName
     * @return int ID
     */
    public static int getResourceId(Context context, ResourceGroupEnum group, String fieldName) {
        // Assuming not found
        int result = -1;
        try {
            // A null group throws NullPointerException here, which is not among the caught
            // exception types.
            String stringGroup = group.toString();
            Class<?> rClass;
            if (pName != null) {
                rClass = Class.forName(pName + ".R");
            } else {
                rClass = Class.forName(context.getPackageName() + ".R");
            }
            Class<?>[] innerClasses = rClass.getDeclaredClasses();

            Class<?> clsFound = null;
            for (Class<?> cls : innerClasses) {
                // Matches on the suffix of the nested class name, e.g. group drawable matches
                // "com.example.R.drawable"; the first match wins, and no match leaves the result
                // at -1.
                if (cls.getCanonicalName().endsWith(stringGroup)) {
                    clsFound = cls;
                    break;
                }
            }
            if (clsFound != null) {
                // getField finds public fields only, and getInt(null) reads a static int; a
                // missing name throws NoSuchFieldException, which is logged below, so -1 is
                // returned.
                Field f = clsFound.getField(fieldName);
                result = f.getInt(null);
            }
        } catch (SecurityException e) {
            MAFLogger.e(LOG_TAG, "exception got in getResourceId() = " + e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            MAFLogger.e(LOG_TAG, "exception got in getResourceId() = " + e.getMessage(), e);
        } catch (ClassNotFoundException e) {
            MAFLogger.e(LOG_TAG, "exception got in getResourceId() = " + e.getMessage(), e);
        } catch (IllegalAccessException e) {
            MAFLogger.e(LOG_TAG, "exception got in getResourceId() = " + e.getMessage(), e);
        } catch (NoSuchFieldException e) {
            MAFLogger.e(LOG_TAG, "exception got in getResourceId() = " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * Get the styleable ID based on the string IDs.
     *
     * @param context
     * @param fieldName
     * @return int[] IDs
     */
    public static int[] getStyleableIds(Context context, String fieldName) {
        // Assuming not found
        int[] ret = null;
        try {
            Class<?> rClass;
            if (pName != null) {
                rClass = Class.forName(pName + ".R");
            } else {
                rClass = Class.forName(context.getPackageName() + ".R");
            }
            Class<?>[] innerClasses = rClass.getDeclaredClasses();

            Class<?> clsFound = null;
            for (Class<?> cls : innerClasses) {
                if (cls.getCanonicalName().endsWith("styleable")) {
                    clsFound = cls;
                    break;
                }
            }
            if (clsFound != null) {
                Field f = clsFound.getField(fieldName);
                // Styleable entries are int arrays. Each element is read through
                // java.lang.reflect.Array, which boxes it as Integer, and is unboxed into a newly
                // allocated array.
                Object oIDs = f.get(null);
                int length = Array.getLength(oIDs);
                ret = new int[length];
                for (int i = 0; i < length; ++i) {
                    Integer intgObj = (Integer) Array.get(oIDs, i);
                    ret[i] = intgObj.intValue();
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            MAFLogger.e(LOG_TAG, "exception got in getStyleableIds() = " + e.getMessage(), e);
        } catch (SecurityException e) {
            MAFLogger.e(LOG_TAG, "exception got in getStyleableIds() = " + e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            MAFLogger.e(LOG_TAG, "exception got in getStyleableIds() = " + e.getMessage(), e);
        } catch (ClassNotFoundException e) {
            MAFLogger.e(LOG_TAG, "exception got in getStyleableIds() = " + e.getMessage(), e);
        } catch (IllegalAccessException e) {
            MAFLogger.e(LOG_TAG, "exception got in getStyleableIds() = " + e.getMessage(), e);
        } catch (NoSuchFieldException e) {
            MAFLogger.e(LOG_TAG, "exception got in getStyleableIds() = " + e.getMessage(), e);
        }
        // null means the R class, the styleable class or the field could not be read.
        return ret;
    }

    /**
     * Set the package name.. This should be called if R is not present in the local package.
     *
     * @param pName
     */
    public static void setPackageName(String pName) {
        // Takes effect on the next lookup; passing null restores the context-package default.
        ResourceIdResolver.pName = pName;
    }

}
