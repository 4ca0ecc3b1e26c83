/*
 * Shared constants for the intent-based IPC between other apps and this client. IntentReceiver
 * matches an incoming intent's action against the ACTION_ strings and reads its parameters under
 * the EXTRA_ keys. The RESULT_ codes are the result codes a calling app can get back.
 */
package com.pelrolio.agentry.client.android.ipc;

public final class IPCIntents {
	/**
	 * IntentReceiver returns this value with setResult after a successful rule evaluation, so
	 * callers see Android's standard success code there.
	 */
	public static final int RESULT_OK = -1; //this is the same code as AgentryActivity.RESULT_OK
	/**
	 * The error codes start at 1, so none of them collides with RESULT_OK (-1) or Android's
	 * RESULT_CANCELED (0).
	 */
	public static final int RESULT_NOT_LOGGED_IN = 1;
	public static final int RESULT_INVALID_MODULE = 2;
	public static final int RESULT_INVALID_RULE = 3;
	public static final int RESULT_INVALID_ACTION = 4;
	public static final int RESULT_INVALID_TRANSACTION = 5;
	public static final int RESULT_FAILED_VALIDATION = 6;
	
	public static final String EXTRA_MODULE_NAME = "com.pelrolio.agentry.client.android.ipc.extra.MODULE_NAME";
	public static final String EXTRA_RULE_NAME = "com.pelrolio.agentry.client.android.ipc.extra.RULE_NAME";
	public static final String EXTRA_RULE_RESULT = "com.pelrolio.agentry.client.android.ipc.extra.RULE_RESULT";
	public static final String EXTRA_ACTION_NAME = "com.pelrolio.agentry.client.android.ipc.extra.ACTION_NAME";
	public static final String EXTRA_TRANSACTION_NAME = "com.pelrolio.agentry.client.android.ipc.extra.TRANSACTION_NAME";
	public static final String EXTRA_TRANSACTION_PROPERTIES = "com.pelrolio.agentry.client.android.ipc.extra.TRANSACTION_PROPERTIES";
	
	public static final String ACTION_EVALUATE_RULE = "com.pelrolio.agentry.client.android.ipc.action.EVALUATE_RULE";
	public static final String ACTION_RUN_ACTION = "com.pelrolio.agentry.client.android.ipc.action.RUN_ACTION";
	public static final String ACTION_EXECUTE_TRANSACTION = "com.pelrolio.agentry.client.android.ipc.action.EXECUTE_TRANSACTION";
	
	/**
	 * The private constructor stops anyone from creating instances of this constants-only class.
	 */
	private IPCIntents() {
		
	}
}
