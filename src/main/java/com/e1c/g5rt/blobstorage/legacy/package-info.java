/**
 * Parameters here are non-null unless marked Nullable.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.blobstorage.legacy;

import com.e1c.annotations.ParametersAreNonnullByDefault;
