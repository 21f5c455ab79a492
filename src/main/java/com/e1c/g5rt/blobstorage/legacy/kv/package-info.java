/**
 * Declares parameters in the key-value interfaces non-null unless marked otherwise.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.blobstorage.legacy.kv;

import com.e1c.annotations.ParametersAreNonnullByDefault;
