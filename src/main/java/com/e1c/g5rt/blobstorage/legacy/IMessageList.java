/*
 * Holds localizable message templates for the import errors and warnings that InternalObjectStore
 * logs and throws; each method fills the {0} placeholder with its argument.
 */
package com.e1c.g5rt.blobstorage.legacy;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;
import com.e1c.g5rt.blobstorage.api.BlobId;
import com.e1c.g5rt.blobstorage.api.IContentStorage;

@Localizable
interface IMessageList {
    /**
     * The single shared instance is generated from this annotated interface by LocalizableFactory,
     * and callers reach every message through it.
     */
    public static final IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    @RuString("Не удалось загрузить объект в хранилище \"{0}\".")
    String failed_upload_object_to_storage(IContentStorage storage);

    @RuString("Ошибка импорта объекта. Объект с тем же идентификатором уже существует и имеет другие свойства. Идентификатор объекта: \"{0}\".")
    String error_import_object_conflict(BlobId id);
    
    @RuString("Ошибка регистрации объекта. Не найдено содержимое для объекта. Сигнатура содержимого: \"{0}\".")
    String error_register_object_content_not_found(String signature);
    
    @RuString("Ошибка импорта объекта. Ожидаемая сигнатура объекта не равна сигнатуре загружаемого объекта. Идентификатор объекта: \"{0}\".")
    String error_content_signature_not_equal_archive_signature(BlobId id);

}
