/*
 * A generic event holding a string key and a value of type T; both can be replaced through setters
 * after construction.
 */
package com.ixvavel.sixninexiu.common.q;

public class BaseEvent<T> {
    String key;
    T value;

    public BaseEvent(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
