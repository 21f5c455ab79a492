/*
 * Enumerates the two blob generations, each written to JSON as a one-letter code through
 * serializedValue and read back by make.
 */
package com.e1c.g5rt.blobstorage.legacy.metadata;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

public enum BlobGeneration
{
	TRANSIENT("t"),
	PERSISTENT("p")
	;

	/**
	 * Compares the code with that of every constant; a null code fails the precondition and an
	 * unmatched code throws IllegalArgumentException.
	 */
	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	public static BlobGeneration make(@JsonProperty("value") String value)
	{
		G5Preconditions.checkArgumentNotNull(value);
		for (BlobGeneration val : BlobGeneration.values())
		{
			if (value.equals(val.serializedValue()))
			{
				return val;
			}
		}
		throw new IllegalArgumentException();
	}

	BlobGeneration(String value)
	{
		this.value = value;
	}

	@JsonValue
	public String serializedValue()
	{
		return value;
	}

	/**
	 * Returns the code as UTF-8 bytes.
	 */
	public ByteString id()
	{
		return ByteString.copyFromUtf8(value);
	}

	private final String value;
}
