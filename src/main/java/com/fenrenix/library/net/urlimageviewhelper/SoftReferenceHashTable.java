/*
 * Caches values behind soft references in a Hashtable, so the garbage collector may clear a value
 * under memory pressure while its key stays in the table. put, get and remove return a value only
 * if it has not been cleared, so a null result cannot tell a missing key from a cleared one.
 */
package com.fenrenix.library.net.urlimageviewhelper;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class SoftReferenceHashTable<K,V> {
    Hashtable<K, SoftReference<V>> mTable = new Hashtable<K, SoftReference<V>>();

    public V put(K key, V value) {
        SoftReference<V> old = mTable.put(key, new SoftReference<V>(value));
        if (old == null)
            return null;
        return old.get();
    }

    public V get(K key) {
        SoftReference<V> val = mTable.get(key);
        if (val == null)
            return null;
        // A cleared reference is dropped here, so stale keys are purged only when get finds them;
        // put and remove never purge.
        V ret = val.get();
        if (ret == null)
            mTable.remove(key);
        return ret;
    }

    public V remove(K k) {
        SoftReference<V> v = mTable.remove(k);
        if (v == null)
            return null;
        return v.get();
    }
}
