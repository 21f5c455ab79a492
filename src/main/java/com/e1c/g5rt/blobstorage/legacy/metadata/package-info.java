/**
 * Marks parameters in this package as non-null unless annotated Nullable.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.blobstorage.legacy.metadata;

import com.e1c.annotations.ParametersAreNonnullByDefault;
