/* Stand-in for the FIDO UAF client SDK's Keys (vendor SDK not served): the keys registered for an app. */
package com.qualevik.fido.client.sdk.state;

import java.util.Iterator;
import java.util.List;

public class Keys implements Iterable<Key> {

    private final List<Key> keys;

    public Keys(List<Key> keys) {
        this.keys = keys;
    }

    public int size() {
        return keys.size();
    }

    @Override
    public Iterator<Key> iterator() {
        return keys.iterator();
    }

    @Override
    public String toString() {
        return keys.toString();
    }
}
