/*
 * Buffers puts and deletes in a LevelDB write batch while reads go to a snapshot taken when the
 * transaction began, so get and sequence do not see this transaction's own pending changes. commit
 * writes the batch atomically with sync and then closes. Calling close alone discards the batch.
 * Either way, close releases the snapshot and the write lock taken by
 * LevelKVDatabase.beginWriteTransaction.
 */
package com.e1c.g5rt.blobstorage.legacy.kv.leveldb;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVSequence;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVWriteTransaction;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.common.io.UncheckedIOException;

import java.io.IOException;
import java.util.concurrent.locks.Lock;

import org.iq80.leveldb.DB;
import org.iq80.leveldb.ReadOptions;
import org.iq80.leveldb.WriteBatch;

public final class WriteTransaction implements IKVWriteTransaction {

    private final DB levelDB;
    private final ReadOptions readOptions;
    private final LazyWriteBatch batch;

    /**
     * Guards close so that a second call, such as close after commit in try-with-resources, does
     * not unlock the lock twice.
     */
    private boolean completed = false;
    private final Lock lock;

    WriteTransaction(DB levelDB, Lock lock) {
        this.levelDB = levelDB;
        this.readOptions = new ReadOptions().snapshot(levelDB.getSnapshot());
        this.batch = new LazyWriteBatch(levelDB);
        this.lock = lock;
    }

    @Nullable
    @Override
    public ByteString get(ByteString key) {
        byte[] value = levelDB.get(key.asUnsafeByteArray(), readOptions);
        if (value == null) {
            return null;
        } else {
            return ByteString.wrap(value);
        }
    }

    @Override
    public IKVSequence sequence() {
        return new LevelKVSequence(levelDB, readOptions);
    }

    @Override
    public void put(ByteString key, ByteString value) {
        batch.put(key, value);
    }

    @Override
    public void delete(ByteString key) {
        batch.delete(key);
    }

    @Override
    public void close() {
        if (completed) {
            return;
        }

        // ReentrantLock.unlock throws IllegalMonitorStateException unless it is called on the
        // thread that began the transaction.
        lock.unlock();

        try {
            batch.close();
            readOptions.snapshot().close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        completed = true;
    }

    @Override
    public void commit() {
        // An empty transaction writes nothing, since the batch was never created.
        batch.commit();
        this.close();
    }

    /**
     * Wrapper for WriteBatch to avoid open batch object if there is no writes.
     *
     */
    private static class LazyWriteBatch {

        private final DB levelDB;
        private WriteBatch batch;

        LazyWriteBatch(DB levelDB) {
            this.levelDB = levelDB;
        }

        /**
         * Creates the batch on the first put or delete and reuses it afterwards, so a transaction
         * that only reads never allocates one.
         */
        private WriteBatch lazy() {
            if (this.batch == null) {
                this.batch = levelDB.createWriteBatch();
            }
            return batch;
        }

        void put(ByteString key, ByteString value) {
            lazy().put(key.asUnsafeByteArray(), value.asUnsafeByteArray());
        }

        void delete(ByteString key) {
            lazy().delete(key.asUnsafeByteArray());
        }

        /**
         *
         * @return true if batch is opened and commit is applied; otherwise
         * false.
         */
        boolean commit() {
            if (batch != null) {
                // Applies every buffered operation in one synced write; WriteTransaction.commit
                // ignores the return value.
                levelDB.write(batch, LevelKVDatabase.WRITE_OPTIONS);
                return true;
            }
            return false;
        }

        void close() throws IOException {
            if (batch != null) {
                batch.close();
            }
        }
    }
}
