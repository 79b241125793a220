package com.welrovex.chaos.storage;

/**
 * Another name for env.StoragePaths.
 */
public class StoragePaths extends com.welrovex.chaos.env.StoragePaths {
}
