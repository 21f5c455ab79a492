/*
 * Backs the key-value interfaces with an on-disk LevelDB instance opened through the iq80 factory.
 * Direct get, put and delete act on the live database, and each write is synced to disk. Read
 * transactions get their own snapshot and take no lock. Write transactions first take one shared
 * ReentrantLock, so at most one thread holds write transactions at a time, and the lock stays held
 * until that transaction is closed or committed.
 */
package com.e1c.g5rt.blobstorage.legacy.kv.leveldb;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVDatabase;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVReadTransaction;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVSequence;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVWriteTransaction;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.common.io.UncheckedIOException;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.iq80.leveldb.DB;
import org.iq80.leveldb.Options;
import org.iq80.leveldb.WriteOptions;
import org.iq80.leveldb.impl.Iq80DBFactory;

public final class LevelKVDatabase implements IKVDatabase {
    /**
     * sync(true) makes LevelDB flush each write to disk before the call returns; it is
     * package-visible so WriteTransaction commits with the same setting.
     */
    static final WriteOptions WRITE_OPTIONS = new WriteOptions().sync(true);

    private final DB levelDB;
    private final Lock globalWriteLock = new ReentrantLock();

    /**
     * createIfMissing(true) builds a new database in dbDir when none exists; an IOException from
     * opening is rethrown unchecked.
     */
    public static LevelKVDatabase openOrCreate(File dbDir) {
        try {
            return new LevelKVDatabase(new Iq80DBFactory().open(dbDir, new Options().createIfMissing(true)));
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot open database.", e);
        }
    }

    private LevelKVDatabase(DB levelDB) {
        this.levelDB = levelDB;
    }

    @Override
    public IKVReadTransaction beginReadTransaction() {
        return new LevelKVReadTransaction(levelDB);
    }

    @Override
    public IKVWriteTransaction beginWriteTransaction() {
        // Blocks while another thread holds an open write transaction; the lock is released only
        // by that transaction's close, which commit also calls.
        globalWriteLock.lock();
        return new WriteTransaction(levelDB, globalWriteLock);
    }

    @Override
    public void close() {
        try {
            levelDB.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Nullable
    @Override
    public ByteString get(ByteString key) {
        // No snapshot is used here, so the value reflects the latest write.
        byte[] value = levelDB.get(key.asUnsafeByteArray());
        if (value == null) {
            return null;
        }
        return ByteString.wrap(value);
    }

    @Override
    public IKVSequence sequence() {
        return new LevelKVSequence(levelDB);
    }

    @Override
    public void put(ByteString key, ByteString value) {
        levelDB.put(key.asUnsafeByteArray(), value.asUnsafeByteArray(), WRITE_OPTIONS);
    }

    @Override
    public void delete(ByteString key) {
        levelDB.delete(key.asUnsafeByteArray(), WRITE_OPTIONS);
    }
}
