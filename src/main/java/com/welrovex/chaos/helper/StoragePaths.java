package com.welrovex.chaos.helper;

/**
 * Another name for env.StoragePaths.
 */
public class StoragePaths extends com.welrovex.chaos.env.StoragePaths {
}
