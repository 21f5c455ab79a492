/*
 * Adapts a LevelDB DBIterator to the store's iterator interface, turning each raw byte-array pair
 * into an entry of two ByteStrings. The creator positions the DBIterator before wrapping it, so
 * this class only advances it and closes it.
 */
package com.e1c.g5rt.blobstorage.legacy.kv.leveldb;

import com.e1c.g5rt.blobstorage.legacy.kv.IKVEntry;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVIterator;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.common.io.UncheckedIOException;

import java.io.IOException;
import java.util.Map;

import org.iq80.leveldb.DBIterator;

public final class LevelKVIterator implements IKVIterator {

    private final DBIterator iterator;

    LevelKVIterator(DBIterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public void close() {
        try {
            // Closing releases the underlying LevelDB iterator; an IOException surfaces as an
            // unchecked exception.
            iterator.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public IKVEntry next() {

        // Key and value are captured once here, so the returned entry keeps them after the
        // iterator moves on.
        Map.Entry<byte[], byte[]> next = iterator.next();
        ByteString key = ByteString.wrap(next.getKey());
        ByteString value = ByteString.wrap(next.getValue());

        return new IKVEntry() {
            @Override
            public ByteString getKey() {
                return key;
            }

            @Override
            public ByteString getValue() {
                return value;
            }
        };
    }

}
