package com.zoho.yali.config.view.table;

import lombok.Builder;

/**
 * Stand-in for the application's config of one table column.
 */
@Builder(toBuilder = true)
public record ColumnsConfig(String alias, String displayName, Integer width, boolean visible) {
}
