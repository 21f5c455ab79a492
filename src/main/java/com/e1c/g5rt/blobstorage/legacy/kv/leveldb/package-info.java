/**
 * Makes method parameters in the LevelDB-backed package non-null unless marked otherwise.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.blobstorage.legacy.kv.leveldb;

import com.e1c.annotations.ParametersAreNonnullByDefault;
