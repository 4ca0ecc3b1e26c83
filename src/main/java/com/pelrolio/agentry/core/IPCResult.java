package com.pelrolio.agentry.core;

/**
 * @brief Bidirectional communication between Client and an Appspace application
 * 
 * For caller commands that require a response, the ClientAPI will be able to
 * receive an IPC result object.
 * 
 */
public enum IPCResult {
	/**
	 * Codes are fixed values, not ordinals: RESULT_OK is -1 while its ordinal is 0, failures run 1
	 * to 6, and 0 is unused. Compare constants or getResultCode(), not ordinal().
	 */
	RESULT_OK(-1), // indicates everything went well.
	RESULT_NOT_LOGGED_IN(1), // indicates the user has not yet logged in.
	RESULT_INVALID_MODULE(2), // indicates that a module requested does not
								// exist.
	RESULT_INVALID_RULE(3), // indicates that a rule requested does not exist.
	RESULT_INVALID_ACTION(4), // indicates that an action requested does not
								// exist.
	RESULT_INVALID_TRANSACTION(5), // indicates that a transaction requested
									// does not exist.
	RESULT_FAILED_VALIDATION(6); // indicates that a field marked as required
									// has not been provided.

	private int _resultCode; // unique code associated with this result. Starts
								// at -1, 1+.
	
	/**
	 * @param code unique value to associate with the result.
	 */
	IPCResult(int code) {
		_resultCode = code;
	}

	/**
	 * @return the unique integer code associated with the result.
	 */
	public int getResultCode() {
		// Nothing enforces distinct codes, so give each new constant a value no other uses.
		return _resultCode;
	}
}
