package sdk.core.net.util.common;

/**
 * A key and its value, such as one request header.
 */
public class KeyValue<K, V> {

    /**
     * Both references are stored as given, and null keys or values are accepted.
     */
    private final K key;
    private final V value;

    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
