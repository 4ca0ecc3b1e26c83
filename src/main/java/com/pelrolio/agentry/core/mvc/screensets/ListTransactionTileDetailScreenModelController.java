package com.pelrolio.agentry.core.mvc.screensets;

/**
 * Adds completing or cancelling an inline transaction to a list tile detail screen controller.
 */
public interface ListTransactionTileDetailScreenModelController extends
		ListTileDetailScreenModelController {

	/**
	 * Notifies the model that the inline transaction has completed.
	 * 
	 * @return True if the model successfully processed the transaction, false
	 *         otherwise.
	 */
	public boolean finishInlineTransaction();

	/**
	 * Notifies the model that the inline transaction is cancelled.
	 * 
	 * @return True if the model successfully processed the transaction, false
	 *         otherwise.
	 */
	public boolean cancelInlineTransaction();

}
