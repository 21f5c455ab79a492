/*
 * JUnit tests of LevelKVDatabase in a temporary folder. They cover direct put, get and delete;
 * ordered iteration from a start key; and read and write transactions. A read transaction keeps
 * the view from when it began. A write transaction's changes are lost unless committed. A second
 * write transaction waits while the first is still open.
 */
package com.e1c.g5rt.blobstorage.legacy.kv.leveldb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.blobstorage.legacy.kv.IKVIterator;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVReadTransaction;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVSequence;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVWriteTransaction;
import com.e1c.g5rt.bytes.ByteString;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LevelKVDatabaseTest {
    @TempDir
    Path dir;

    private static ByteString bytes(String text) {
        return ByteString.copyFromUtf8(text);
    }

    @Test
    void putGetDeleteAndSequenceFromKey() {
        try (LevelKVDatabase db = LevelKVDatabase.openOrCreate(dir.toFile())) {
            for (String key : List.of("k3", "k1", "k4", "k2")) {
                db.put(bytes(key), bytes("v" + key));
            }
            assertEquals(bytes("vk1"), db.get(bytes("k1")));
            db.delete(bytes("k1"));
            assertNull(db.get(bytes("k1")));

            List<ByteString> keys = new ArrayList<>();
            // from("k15") starts at the first key not below it in byte order. Since '1' < '2', k15
            // sorts before k2, so the deleted k1 and anything below are skipped and k2, k3, k4
            // follow.
            try (IKVSequence seq = db.sequence().from(bytes("k15")); IKVIterator it = seq.iterator()) {
                it.forEachRemaining(entry -> keys.add(entry.getKey()));
            }
            assertEquals(List.of(bytes("k2"), bytes("k3"), bytes("k4")), keys);
        }
    }

    @Test
    void transactionsSeeSnapshotsAndWriteOneAtATime() throws Exception {
        try (LevelKVDatabase db = LevelKVDatabase.openOrCreate(dir.toFile())) {
            try (IKVReadTransaction read = db.beginReadTransaction()) {
                // Written after the read transaction began, so that transaction's get and iterator
                // still see an empty database.
                db.put(bytes("a"), bytes("1"));
                assertNull(read.get(bytes("a")));
                try (IKVIterator it = read.sequence().iterator()) {
                    assertEquals(false, it.hasNext());
                }
            }

            // Closed without commit, so both the put of b and the delete of a are discarded.
            try (IKVWriteTransaction write = db.beginWriteTransaction()) {
                write.put(bytes("b"), bytes("2"));
                write.delete(bytes("a"));
            }
            assertEquals(bytes("1"), db.get(bytes("a")));
            assertNull(db.get(bytes("b")));

            IKVWriteTransaction first = db.beginWriteTransaction();
            first.put(bytes("b"), bytes("2"));
            // The second writer runs on another thread so the test can watch it wait.
            CompletableFuture<Void> second = CompletableFuture.runAsync(() -> {
                try (IKVWriteTransaction write = db.beginWriteTransaction()) {
                    write.put(bytes("c"), bytes("3"));
                    write.commit();
                }
            });
            // Still blocked after 200 ms while the first write transaction is open.
            assertThrows(TimeoutException.class, () -> second.get(200, TimeUnit.MILLISECONDS));
            // Once the first transaction commits and closes, the waiting writer proceeds, and both
            // b and c are then visible.
            first.commit();
            first.close();
            second.get(10, TimeUnit.SECONDS);
            assertEquals(bytes("2"), db.get(bytes("b")));
            assertEquals(bytes("3"), db.get(bytes("c")));
        }
    }
}
