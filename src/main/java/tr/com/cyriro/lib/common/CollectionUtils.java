/*
 * Static helpers that never call into a null collection; isNotEmpty is built on isEmpty, so both
 * agree on null.
 */
package tr.com.cyriro.lib.common;

import java.util.Collection;

/**
 * Null-safe collection checks: a null collection counts as empty.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static int size(Collection<?> collection) {
        // Null gives 0, so size and isEmpty stay consistent.
        return collection == null ? 0 : collection.size();
    }
}
