/*
 * Fronts the blob index of one partition, checking arguments before delegating each call to a
 * BlobIndex created for that partition id and serializer. It holds no other state, so all data
 * lives in the stores and transactions the caller passes in.
 */
package com.e1c.g5rt.blobstorage.legacy.metadata;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVReadTransaction;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVReadonlyStore;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVStore;
import com.e1c.g5rt.blobstorage.legacy.serialization.MetadataSerializer;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.google.common.base.Preconditions;

import java.util.List;

import java8.util.function.Predicate;

import net.jcip.annotations.Immutable;

@Immutable
public class PartitionMetadata
{
	public PartitionMetadata(MetadataSerializer serializer, ByteString partitionId)
	{
		G5Preconditions.checkArgumentNotNull(serializer);
		G5Preconditions.checkArgumentNotNull(partitionId);
		this.partitionId = partitionId;
		blobIndex = new BlobIndex(serializer, partitionId);
	}

	public ByteString getPartitionId()
	{
		return partitionId;
	}

	public void putBlob(IKVStore store, BlobDescriptor blob)
	{
		G5Preconditions.checkArgumentNotNull(blob);
		blobIndex.putBlob(store, blob);
	}

	@Nullable
	public BlobDescriptor getBlob(IKVReadonlyStore store, BlobId blobId)
	{
		G5Preconditions.checkArgumentNotNull(store);
		G5Preconditions.checkArgumentNotNull(blobId);
		return blobIndex.getBlob(store, blobId);
	}

	/**
	 * count, when given, must be at least 1, while null reads to the end of the partition; filter
	 * decides which descriptors count toward the limit.
	 */
	public List<BlobDescriptor> getBlobs(IKVReadTransaction transaction, @Nullable BlobId startAfter,
		@Nullable Integer count, Predicate<BlobDescriptor> filter
	)
	{
		G5Preconditions.checkArgumentNotNull(transaction);
		Preconditions.checkArgument(count == null || count > 0);
		G5Preconditions.checkArgumentNotNull(filter);
		return blobIndex.getBlobs(transaction, startAfter, count, filter);
	}

	/**
	 * Returns the serializer held by the index, the one passed to the constructor.
	 */
	public MetadataSerializer getMetadataSerializer()
	{
		return blobIndex.getMetadataSerializer();
	}

	private final ByteString partitionId;
	private final BlobIndex blobIndex;
}
