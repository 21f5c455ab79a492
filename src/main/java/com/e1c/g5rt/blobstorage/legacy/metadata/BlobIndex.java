/*
 * Stores blob descriptors in a key-value store under keys made of the fixed "blob" prefix, the
 * partition id and the blob id bytes, with values encoded by MetadataSerializer. putBlob and
 * getBlob address a single key. getBlobs walks the ordered key sequence of a transaction, from the
 * partition prefix or from a start blob, and pages through matching descriptors.
 */
package com.e1c.g5rt.blobstorage.legacy.metadata;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVEntry;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVIterator;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVReadTransaction;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVReadonlyStore;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVSequence;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVStore;
import com.e1c.g5rt.blobstorage.legacy.serialization.MetadataSerializer;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.common.G5Preconditions;

import java.util.ArrayList;
import java.util.List;

import java8.util.function.Predicate;

import net.jcip.annotations.Immutable;

@Immutable
final class BlobIndex
{
	BlobIndex(MetadataSerializer serializer, ByteString partitionId)
	{
		G5Preconditions.checkArgumentNotNull(serializer);
		G5Preconditions.checkArgumentNotNull(partitionId);
		this.serializer = serializer;
		// Computed once; every key this index writes or reads begins with it.
		this.partitionPrefix = PREFIX.concat(partitionId);
	}

	public MetadataSerializer getMetadataSerializer()
	{
		return serializer;
	}

	void putBlob(IKVStore store, final BlobDescriptor blob)
	{
		final ByteString key = partitionPrefix.concat(blob.id().getBytes());
		store.put(key, serializer.serialize(blob));
	}

	@Nullable
	BlobDescriptor getBlob(IKVReadonlyStore store, BlobId blobId)
	{
		final ByteString key = partitionPrefix.concat(blobId.getBytes());
		ByteString data = store.get(key);
		// A missing key yields null rather than an error.
		return data != null ? serializer.deserializeBlobDescriptor(blobId, data) : null;
	}

	List<BlobDescriptor> getBlobs(IKVReadTransaction transaction, @Nullable BlobId startAfter, @Nullable Integer count,
		Predicate<BlobDescriptor> filter
	)
	{
		final List<BlobDescriptor> blobs = count == null ? new ArrayList<BlobDescriptor>() : new ArrayList<BlobDescriptor>(count);
		// Without startAfter the walk begins at the first key of the partition.
		final ByteString startingKey = startAfter != null ? partitionPrefix.concat(startAfter.getBytes()) : partitionPrefix;
		try (IKVSequence seq = transaction.sequence().from(startingKey); IKVIterator iterator = seq.iterator())
		{
			// Lets the entry equal to startAfter be skipped once, so a page resumes after the last
			// id of the previous page.
			boolean skipStartAfter = true;
			while (iterator.hasNext())
			{
				IKVEntry entry = iterator.next();

				if (!entry.getKey().startsWith(partitionPrefix))
				{
					break; // past the partition's keys
				}

				BlobId blobId = BlobId.fromBytes(entry.getKey().substring(partitionPrefix.size()));
				if (skipStartAfter && startAfter != null && blobId.equals(startAfter))
				{
					skipStartAfter = false;
					continue;
				}
				BlobDescriptor descriptor = serializer.deserializeBlobDescriptor(blobId, entry.getValue());
				if (filter.test(descriptor))
				{
					blobs.add(descriptor);
				}
				// count limits the number of matches, not the number of entries read: with count
				// 2, entries the filter rejects are read past until two descriptors pass.
				if (count != null && blobs.size() == count)
				{
					break;
				}
			}
		}
		return blobs;
	}

	private final MetadataSerializer serializer;
	private final ByteString partitionPrefix;

	private static final ByteString PREFIX = ByteString.copyFromUtf8("blob");
}
