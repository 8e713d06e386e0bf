package com.garterex.oa.provider;

/**
 * A customer as listed for business management.
 */
public class CustomerInfoToBusManag {
}
