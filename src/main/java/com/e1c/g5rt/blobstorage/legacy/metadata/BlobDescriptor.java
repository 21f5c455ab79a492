/*
 * Holds the immutable metadata record of one blob: content type and length, content id and
 * signature, generation, timestamps, storage id, state and optional properties. Jackson builds
 * instances only through make, which validates the fields and fills in defaults, and writes them
 * back through the annotated getters under the same JSON names. The blob id never travels in the
 * JSON and is injected on reading.
 */
package com.e1c.g5rt.blobstorage.legacy.metadata;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.api.BlobProperties;
import com.e1c.g5rt.blobstorage.api.ContentId;
import com.e1c.g5rt.blobstorage.api.ContentStorageId;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.crypto.Sha256Signature;
import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

import net.jcip.annotations.Immutable;

import org.threeten.bp.Instant;

@Immutable
public final class BlobDescriptor
{
	/**
	 * Injection key under which the deserializing code must supply the BlobId, since id() is
	 * ignored on writing and so the JSON never carries it.
	 */
	public static final String ID_JSON_INJECT_KEY = "ID";

	/**
	 * Validates and normalizes the decoded fields before building the record. contentLength must
	 * be zero or more, generation, timestamp and storageId are always required, and properties may
	 * be null.
	 */
	@JsonCreator
	public static BlobDescriptor make(
		@JacksonInject(ID_JSON_INJECT_KEY) BlobId id,
		@JsonProperty("content-type") String contentType,
		@JsonProperty("content-length") long contentLength,
		@JsonProperty("fromClient") boolean fromClient,
		@JsonProperty("uploadTime") Instant uploadTime,
		@JsonProperty("properties") @Nullable BlobProperties properties,
		@JsonProperty("content-id") ContentId contentId,
		@JsonProperty("content-signature") Sha256Signature contentSignature,
		@JsonProperty("generation") BlobGeneration generation,
		@JsonProperty("timestamp") Instant timestamp,
		@JsonProperty("storage-id") ContentStorageId storageId,
		@JsonProperty("state") BlobState state
	)
	{
		G5Preconditions.checkArgumentNotNull(id);
		G5Preconditions.checkIsNotNullOrEmpty(contentType);
		Preconditions.checkArgument(contentLength >= 0);
		G5Preconditions.checkArgumentNotNull(contentId);
		// An absent state is read as NORMAL, so a record lacking a state field is treated as a
		// normal blob and must then carry a signature.
		if (state == null)
		{
			state = BlobState.NORMAL;
		}
		// Only NORMAL requires a content signature; CREATE, MULTIPART and DELETE records may have
		// none.
		if (state == BlobState.NORMAL)
		{
			G5Preconditions.checkArgumentNotNull(contentSignature);
		}
		G5Preconditions.checkArgumentNotNull(generation);
		G5Preconditions.checkArgumentNotNull(timestamp);
		G5Preconditions.checkArgumentNotNull(storageId);

		// An absent upload time falls back to timestamp: a record with timestamp T and no
		// uploadTime reports T from both getters.
		if (uploadTime == null)
		{
			uploadTime = timestamp;
		}

		return new BlobDescriptor(
			id, contentType, contentLength, fromClient, uploadTime,
			properties, contentId, contentSignature, generation, timestamp, storageId, state
		);
	}

	@JsonIgnore
	public BlobId id()
	{
		return id;
	}

	@JsonGetter("content-type")
	public String contentType()
	{
		return contentType;
	}

	@JsonGetter("content-length")
	public long contentLength()
	{
		return contentLength;
	}

	@JsonGetter("content-id")
	public ContentId contentId()
	{
		return contentId;
	}

	@JsonGetter("content-signature")
	public Sha256Signature contentSignature()
	{
		return contentSignature;
	}

	@JsonGetter("generation")
	public BlobGeneration generation()
	{
		return generation;
	}

	@JsonGetter("timestamp")
	public Instant timestamp()
	{
		return timestamp;
	}

	@JsonGetter("fromClient")
	public boolean fromClient()
	{
		return fromClient;
	}

	@JsonGetter("uploadTime")
	public Instant uploadTime()
	{
		return uploadTime;
	}

	@Nullable
	@JsonGetter("properties")
	public BlobProperties properties()
	{
		return properties;
	}

	/**
	 * Omitted from the JSON when Jackson judges the storage id empty, while make still requires a
	 * non-null storage id on reading.
	 */
	@JsonGetter("storage-id")
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	public ContentStorageId storageId()
	{
		return storageId;
	}

	@JsonGetter("state")
	public BlobState state()
	{
		return state;
	}

	/**
	 * Only make calls this, so all checks and defaults live there.
	 */
	private BlobDescriptor(BlobId id, String contentType, long contentLength, boolean fromClient, Instant uploadTime,
		@Nullable BlobProperties properties, ContentId contentId, Sha256Signature contentSignature,
		BlobGeneration generation, Instant timestamp, ContentStorageId storageId, BlobState state
	)
	{
		this.id = id;
		this.contentType = contentType;
		this.contentLength = contentLength;
		this.fromClient = fromClient;
		this.uploadTime = uploadTime;
		this.properties = properties;
		this.contentId = contentId;
		this.contentSignature = contentSignature;
		this.generation = generation;
		this.timestamp = timestamp;
		this.storageId = storageId;
		this.state = state;
	}

	/// @name Data
	/// @{
	private final BlobId id;
	/// @}

	/// @name Metadata
	/// @{
	private final String contentType;
	private final long contentLength;
	private final ContentId contentId;
	private final Sha256Signature contentSignature;
	private final BlobGeneration generation;
	private final Instant timestamp;
	private final boolean fromClient;
	private final Instant uploadTime;
	@Nullable
	private final BlobProperties properties;
	private final ContentStorageId storageId;
	private final BlobState state;
	/// @}
}
