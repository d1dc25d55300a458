/*
 * Small collection helpers in callback style, each taking one of the four single-method interfaces
 * declared at the end of the class. map and filter always return a new ArrayList, which is empty
 * for null input. findFirst gives null and contains gives false for null input. forEachItem does
 * no null check.
 */
package com.meltara.plugin.information.helper;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CollectionUtils {

    @SuppressWarnings("unchecked")
    public static <E> ArrayList<E> asList(E... s) {
        // Sized to the varargs count, so a call with no arguments gives an empty list. A null
        // array passed directly throws on s.length.
        ArrayList<E> list = new ArrayList<>(s.length);
        Collections.addAll(list, s);
        return list;
    }

    public static <T, R> List<R> map(Collection<T> list, Mapper<T, R> mapper) {
        List<R> newList;
        if (list == null) {
            newList = new ArrayList<>();
        } else {
            // Presized to the source size. The result follows the source's iteration order with
            // one mapped value per element, including any nulls the mapper returns.
            newList = new ArrayList<>(list.size());
            for (T t : list) {
                newList.add(mapper.apply(t));
            }
        }
        return newList;
    }

    public static <T> List<T> filter(Collection<T> list, ItemPredicate<T> predicate) {
        List<T> newList;
        if (list == null) {
            newList = new ArrayList<>();
        } else {
            newList = new ArrayList<>();
            for (T t : list) {
                if (predicate.test(t)) {
                    newList.add(t);
                }
            }
        }
        return newList;
    }

    /**
     * Returns the first match in iteration order. It returns null both when nothing matches and
     * when list is null, so a matching null element looks the same as no match.
     */
    public static <T> T findFirst(Collection<T> list, ItemPredicate<T> predicate) {
        if (list != null) {
            for (T t : list) {
                if (predicate.test(t)) {
                    return t;
                }
            }
        }
        return null;
    }

    public static <T> boolean isNullOrEmpty(@Nullable Collection<T> list) {
        return list == null || list.isEmpty();
    }

    /**
     * A null list is not checked and throws when iteration starts.
     */
    public static <T> void forEachItem(Iterable<T> list, ItemAction<T> action) {
        for (T item : list) {
            action.accept(item);
        }
    }

    /**
     * Replace for loop with index:
     * <pre>{@code
     * for (int i = 0, size = list.size(); i < size; i = i + 1) {
     *     ...
     * }
     * }</pre>
     */
    public static <Item> void forEachIndexed(List<Item> list, IndexedAction<Item> action) {
        if (list != null) {
            // Size is read once before the loop, so the action must not add or remove items while
            // the loop runs.
            for (int i = 0, end = list.size(); i < end; i = i + 1) {
                action.accept(i, list.get(i));
            }
        }
    }

    /**
     * Kotlin like contains.
     */
    public static boolean contains(@Nullable int[] array, int item) {
        // A null array and an absent item both give false.
        if (array != null) {
            for (int t : array) {
                if (t == item) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public interface Mapper<T, R> {
        R apply(T t);
    }

    public interface IndexedAction<Item> {
        void accept(int index, Item item);
    }

    public interface ItemPredicate<T> {
        boolean test(T t);
    }

    public interface ItemAction<T> {
        void accept(T t);
    }

}
