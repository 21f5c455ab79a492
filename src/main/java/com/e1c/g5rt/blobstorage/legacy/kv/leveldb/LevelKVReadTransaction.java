/*
 * Gives a point-in-time view: a LevelDB snapshot is taken at construction and passed in
 * ReadOptions to every get and to each sequence created here, so writes made later are not seen.
 * Closing releases that snapshot.
 */
package com.e1c.g5rt.blobstorage.legacy.kv.leveldb;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVReadTransaction;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVSequence;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.common.io.UncheckedIOException;

import java.io.IOException;

import org.iq80.leveldb.DB;
import org.iq80.leveldb.ReadOptions;

public final class LevelKVReadTransaction implements IKVReadTransaction {

    private final DB levelDB;
    private final ReadOptions readOptions;

    LevelKVReadTransaction(DB levelDB) {
        this.levelDB = levelDB;
        // The snapshot fixes the view at the moment the transaction begins, not when the first
        // read happens.
        this.readOptions = new ReadOptions()
                .snapshot(levelDB.getSnapshot());
    }

    @Nullable
    @Override
    public ByteString get(ByteString key) {
        byte[] value = levelDB.get(key.asUnsafeByteArray(), readOptions);
        return value == null ? null : ByteString.wrap(value);
    }

    @Override
    public IKVSequence sequence() {
        // Sequences share this transaction's ReadOptions, so their iterators read the same
        // snapshot as get.
        return new LevelKVSequence(levelDB, readOptions);
    }

    @Override
    public void close() {
        try {
            readOptions.snapshot().close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
