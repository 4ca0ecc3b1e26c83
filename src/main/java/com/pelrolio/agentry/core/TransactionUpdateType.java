package com.pelrolio.agentry.core;

/**
 * @brief Whether to save the transaction (add/edit) or cancel the
 * transaction (add).
 * 
 */
public enum TransactionUpdateType {
	/**
	 * Saving covers adds and edits; cancelling is documented for adds only.
	 */
	SaveTransaction, 
	CancelTransaction
}
