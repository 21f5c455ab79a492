/*
 * Groups the custom Jackson serializers and deserializers for BlobId, ContentId, threetenbp
 * Instant, ContentStorageId and BlobProperties into one module, which MetadataSerializer registers
 * on its mapper.
 */
package com.e1c.g5rt.blobstorage.legacy.serialization;

import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.api.BlobProperties;
import com.e1c.g5rt.blobstorage.api.ContentId;
import com.e1c.g5rt.blobstorage.api.ContentStorageId;
import com.fasterxml.jackson.databind.module.SimpleModule;

import org.threeten.bp.Instant;

public class ObjectStoreTypesModule extends SimpleModule {

    public ObjectStoreTypesModule() {
        super("EmbeddedObjectStoreTypesModule");

        // This form of addSerializer keys each serializer by the class it passed to its super
        // constructor, while each deserializer needs its class stated alongside it.
        addSerializer(new BlobIDSerializer());
        addSerializer(new ContentIdSerializer());
        addSerializer(new InstantSerializer());
        addSerializer(new ContentStorageIdSerializer());
        addSerializer(new BlobPropertiesSerializer());

        addDeserializer(BlobId.class, new BlobIdDeserializer());
        addDeserializer(ContentId.class, new ContentIdDeserializer());
        addDeserializer(Instant.class, new InstantDeserializer());
        addDeserializer(ContentStorageId.class, new ContentStorageIdDeserializer());
        addDeserializer(BlobProperties.class, new BlobPropertiesDeserializer());

    }
}
