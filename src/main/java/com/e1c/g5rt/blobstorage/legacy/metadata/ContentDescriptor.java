/*
 * Describes stored content by its id, a reference count and a SHA-256 signature, as an immutable
 * value where addRef and release return new copies. Only id and ref-count go to JSON; the
 * signature is injected on reading, which matches ContentIndex passing the signature from its key
 * to the deserializer.
 */
package com.e1c.g5rt.blobstorage.legacy.metadata;

import com.e1c.g5rt.blobstorage.api.ContentId;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.crypto.Sha256Signature;
import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

import net.jcip.annotations.Immutable;

@Immutable
public final class ContentDescriptor
{
	/**
	 * New content starts with one reference.
	 */
	public static ContentDescriptor createNew(ContentId id, Sha256Signature signature)
	{
		G5Preconditions.checkArgumentNotNull(id);
		G5Preconditions.checkArgumentNotNull(signature);
		return new ContentDescriptor(id, signature, 1);
	}

	@JsonCreator
	public static ContentDescriptor make(
		@JsonProperty("id") ContentId id,
		@JsonProperty("ref-count") long refCount,
		@JacksonInject Sha256Signature signature
	)
	{
		G5Preconditions.checkArgumentNotNull(id);
		// Decoded counts must be positive.
		Preconditions.checkArgument(refCount > 0);
		return new ContentDescriptor(id, signature, refCount);
	}

	private ContentDescriptor(ContentId id, Sha256Signature signature, long refCount)
	{
		this.id = id;
		this.refCount = refCount;
		this.signature = signature;
	}

	@JsonGetter("id")
	public ContentId id()
	{
		return id;
	}

	@JsonGetter("ref-count")
	public long refCount()
	{
		return refCount;
	}

	@JsonIgnore
	public Sha256Signature signature()
	{
		return signature;
	}

	public ContentDescriptor addRef()
	{
		return new ContentDescriptor(id, signature, refCount + 1);
	}

	/**
	 * Fails when the count is not positive. From a count of 1 it returns a count of 0, whereas
	 * make accepts only positive counts.
	 */
	public ContentDescriptor release()
	{
		Preconditions.checkState(refCount > 0);
		return new ContentDescriptor(id, signature, refCount - 1);
	}

	private final ContentId id;
	private final long refCount;
	private final Sha256Signature signature;
}
