/*
 * Two HashMaps filled together from parallel arrays. Lookups by key read key2Value, and keySet is
 * that map's live key view, not a copy.
 */
package com.thoughtworks.zion.host.utils.extend;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map that keeps keys and values one to one, with an index in each direction.
 */
public class BiHashMap<K, V> {

  private final Map<K, V> key2Value = new HashMap<>();
  private final Map<V, K> value2Key = new HashMap<>();

  /**
   * Pairs keys[i] with values[i]; the two arrays must have the same length.
   */
  public static <K, V> BiHashMap<K, V> createBiHashMap(K[] keys, V[] values) {
    // Checked before anything is stored, so a length mismatch leaves no partly filled map.
    if (keys.length != values.length) {
      throw new IllegalArgumentException("keys and values differ in length");
    }
    BiHashMap<K, V> map = new BiHashMap<>();
    for (int i = 0; i < keys.length; i++) {
      // With a repeated key the later pair replaces the earlier one in key2Value: keys {a, a} with
      // values {1, 2} give value(a) = 2.
      map.key2Value.put(keys[i], values[i]);
      map.value2Key.put(values[i], keys[i]);
    }
    return map;
  }

  /**
   * Returns the value paired with key, or null.
   */
  public V value(K key) {
    return key2Value.get(key);
  }

  public Set<K> keySet() {
    return key2Value.keySet();
  }
}
