package com.qualeno.android.core.model.objectclass

/**
 * This class represents the available tenant ids
 */
sealed class TenantId(val id: String) {
    /**
     * Only two tenants exist, so a when over TenantId needs just EU and UK.
     */
    object EU: TenantId("EU")
    object UK: TenantId("UK")
}
