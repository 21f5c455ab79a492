// Stand-in for the maker's blob properties: only the members that the library calls.
package com.e1c.g5rt.blobstorage.api;

import org.threeten.bp.Duration;

/**
 * Storage hints of a blob. By default frequent access is on and every other flag is off, with no
 * code, no frequent access duration and the default confidentiality and reliability.
 */
public final class BlobProperties {
    public static final ConfidentialityType DEFAULT_CONFIDENTIALITY = ConfidentialityType.NORMAL;
    public static final StorageReliabilityType DEFAULT_STORAGE_RELIABILITY = StorageReliabilityType.NORMAL;

    public enum ConfidentialityType {
        NORMAL,
        CONFIDENTIAL
    }

    public enum StorageReliabilityType {
        NORMAL,
        REDUCED
    }

    private final String code;
    private final boolean temporary;
    private final boolean personalData;
    private final boolean frequentAccess;
    private final Duration frequentAccessDuration;
    private final ConfidentialityType confidentiality;
    private final StorageReliabilityType storageReliability;

    private BlobProperties(Builder builder) {
        this.code = builder.code;
        this.temporary = builder.temporary;
        this.personalData = builder.personalData;
        this.frequentAccess = builder.frequentAccess;
        this.frequentAccessDuration = builder.frequentAccessDuration;
        this.confidentiality = builder.confidentiality;
        this.storageReliability = builder.storageReliability;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getCode() {
        return code;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public boolean isPersonalData() {
        return personalData;
    }

    public boolean hasFrequentAccess() {
        return frequentAccess;
    }

    public Duration getFrequentAccessDuration() {
        return frequentAccessDuration;
    }

    public ConfidentialityType getConfidentiality() {
        return confidentiality;
    }

    public StorageReliabilityType getStorageReliability() {
        return storageReliability;
    }

    public static final class Builder {
        private String code;
        private boolean temporary;
        private boolean personalData;
        private boolean frequentAccess = true;
        private Duration frequentAccessDuration;
        private ConfidentialityType confidentiality = DEFAULT_CONFIDENTIALITY;
        private StorageReliabilityType storageReliability = DEFAULT_STORAGE_RELIABILITY;

        private Builder() {
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder temporary(boolean temporary) {
            this.temporary = temporary;
            return this;
        }

        public Builder personalData(boolean personalData) {
            this.personalData = personalData;
            return this;
        }

        public Builder frequentAccess(boolean frequentAccess) {
            this.frequentAccess = frequentAccess;
            return this;
        }

        public Builder frequentAccessDuration(Duration frequentAccessDuration) {
            this.frequentAccessDuration = frequentAccessDuration;
            return this;
        }

        public Builder confidentiality(ConfidentialityType confidentiality) {
            this.confidentiality = confidentiality;
            return this;
        }

        public Builder storageReliability(StorageReliabilityType storageReliability) {
            this.storageReliability = storageReliability;
            return this;
        }

        public BlobProperties build() {
            return new BlobProperties(this);
        }
    }
}
