/*
 * Describes a LevelDB scan lazily: it stores the database, optional snapshot ReadOptions and an
 * optional start key, and opens a DBIterator only when iterator() is called. Each call opens a
 * new, independently positioned iterator that the caller owns. from() returns a new sequence
 * rather than changing this one.
 */
package com.e1c.g5rt.blobstorage.legacy.kv.leveldb;

import com.e1c.g5rt.blobstorage.legacy.kv.IKVIterator;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVSequence;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.common.G5Preconditions;

import org.iq80.leveldb.DB;
import org.iq80.leveldb.DBIterator;
import org.iq80.leveldb.ReadOptions;

final class LevelKVSequence implements IKVSequence {

    private final DB levelDB;
    private final ReadOptions readOptions;
    private final ByteString startingKey;

    /**
     * Used only by from(); it keeps readOptions as given, which may be null, and does no null
     * checks of its own.
     */
    private LevelKVSequence(DB levelDB, ReadOptions readOptions, ByteString startingKey) {
        this.levelDB = levelDB;
        this.startingKey = startingKey;
        this.readOptions = readOptions;
    }

    /**
     * Without ReadOptions, iterators read the live database rather than a snapshot.
     */
    LevelKVSequence(DB levelDB) {
        G5Preconditions.checkArgumentNotNull(levelDB, "LevelDB instance should not be null.");
        this.levelDB = levelDB;
        this.startingKey = null;
        this.readOptions = null;
    }

    LevelKVSequence(DB levelDB, ReadOptions readOptions) {
        G5Preconditions.checkArgumentNotNull(levelDB, "LevelDB instance should not be null.");
        G5Preconditions.checkArgumentNotNull(readOptions, "ReadOptions should not be null.");
        this.levelDB = levelDB;
        this.readOptions = readOptions;
        this.startingKey = null;
    }

    @Override
    public IKVSequence from(ByteString startingKey) {
        G5Preconditions.checkArgumentNotNull(startingKey);
        return new LevelKVSequence(levelDB, readOptions, startingKey);
    }

    @Override
    public IKVIterator iterator() {
        DBIterator iterator = getIterator();
        if (startingKey != null) {
            // LevelDB seek lands on the first key greater than or equal to startingKey; for
            // example, seeking "b" over keys a and c yields c first.
            iterator.seek(startingKey.asUnsafeByteArray());
        } else {
            iterator.seekToFirst();
        }

        // the caller closes the underlying iterator through LevelKVIterator.close()
        return new LevelKVIterator(iterator);
    }

    private DBIterator getIterator() {
        return (readOptions != null) ? levelDB.iterator(readOptions) : levelDB.iterator();
    }

    /**
     * Nothing to release here, because the resources belong to the iterators it created.
     */
    @Override
    public void close() {
    }
}
