/*
 * Enumerates the blob lifecycle states, each written to JSON as a short code through
 * serializedValue and resolved back by make.
 */
package com.e1c.g5rt.blobstorage.legacy.metadata;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

public enum BlobState
{
	CREATE("\u0441"),
	MULTIPART("m"),
	NORMAL("n"),
	DELETE("d")
	;

	/**
	 * Looks up the constant with an equal code; a null code or an unmatched code throws.
	 */
	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	public static BlobState make(@JsonProperty("value") String value)
	{
		G5Preconditions.checkArgumentNotNull(value);
		for (BlobState val : BlobState.values())
		{
			if (value.equals(val.serializedValue()))
			{
				return val;
			}
		}
		throw new IllegalArgumentException();
	}

	BlobState(String value)
	{
		this.value = value;
	}

	@JsonValue
	public String serializedValue()
	{
		return value;
	}

	/**
	 * Returns the code encoded as UTF-8 bytes.
	 */
	public ByteString id()
	{
		return ByteString.copyFromUtf8(value);
	}

	private final String value;
}
