/*
 * Keeps content descriptors in the key-value store under keys built from the "cnt" prefix, the
 * content signature and, for non-default storages, the storage id. The put, delete and get methods
 * all derive their key through getKey, so a descriptor is found only with the signature and
 * storage id it was written with.
 */
package com.e1c.g5rt.blobstorage.legacy.metadata;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.blobstorage.api.ContentStorageId;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVReadonlyStore;
import com.e1c.g5rt.blobstorage.legacy.kv.IKVWriteTransaction;
import com.e1c.g5rt.blobstorage.legacy.serialization.MetadataSerializer;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.crypto.Sha256Signature;

import net.jcip.annotations.Immutable;

@Immutable
public final class ContentIndex
{
	public ContentIndex(MetadataSerializer serializer)
	{
		G5Preconditions.checkArgumentNotNull(serializer);
		this.serializer = serializer;
	}

	public void putContent(IKVWriteTransaction transaction, ContentDescriptor content, ContentStorageId storageId)
	{
		final ByteString key = getKey(content.signature(), storageId);
		transaction.put(key, serializer.serialize(content));
	}

	public void deleteContent(IKVWriteTransaction transaction, Sha256Signature signature, ContentStorageId storageId)
	{
		final ByteString key = getKey(signature, storageId);
		transaction.delete(key);
	}

	@Nullable
	public ContentDescriptor getContent(IKVReadonlyStore transaction, Sha256Signature signature, ContentStorageId storageId)
	{
		final ByteString key = getKey(signature, storageId);
		ByteString data = transaction.get(key);
		// The signature is not in the stored bytes and is handed to the deserializer; a missing
		// key returns null.
		return data != null ? serializer.deserializeContentDescriptor(signature, data) : null;
	}

	private ByteString getKey(Sha256Signature signature, ContentStorageId storageId)
	{
		// The default storage adds no suffix, while other storages append their id bytes, so one
		// signature gets a distinct key in each storage.
		if (storageId.isDefault())
		{
			return PREFIX.concat(signature.getBytes());
		}
		else
		{
			return PREFIX.concat(signature.getBytes()).concat(storageId.getBytes());
		}
	}

	private final MetadataSerializer serializer;

	private final static ByteString PREFIX = ByteString.copyFromUtf8("cnt");
}
