/** Stand-in for the Mule runtime's multi-value map: read as a map, each key gives its first value; getAll gives all. */
package org.mule.runtime.api.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MultiMap<K, V> extends LinkedHashMap<K, V> {

  private final Map<K, List<V>> allValues = new LinkedHashMap<>();

  public void add(K key, V value) {
    putIfAbsent(key, value);
    allValues.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
  }

  public List<V> getAll(K key) {
    return allValues.getOrDefault(key, List.of());
  }
}
