/*
 * Marker view contract for list transaction tile detail screens that adds no members.
 */
package com.pelrolio.agentry.core.mvc.screensets;

public interface ListTransactionTileDetailScreenView extends
		ListTileDetailScreenView {
}
