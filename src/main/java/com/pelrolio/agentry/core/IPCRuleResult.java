package com.pelrolio.agentry.core;

/**
 * @brief Allows the caller to inspect the result code and also get extra data in 
 * String format.
 * 
 */
public class IPCRuleResult {
	/**
	 * Both fields are mutable and unchecked, so either may be null. Check getResult against
	 * RESULT_OK before parsing the data string.
	 */
	private IPCResult _result; // the result of the IPC request (ideally this is
								// RESULT_OK).
	private String _data; // the data that is transmitted back to the caller.
							// The data is serialized to String for caller to
							// parse out.

	/**
	 * @param result the result of the operation
	 * @param data the data that was transmitted back to caller as a String.
	 * 
	 */
	public IPCRuleResult(IPCResult result, String data) {
		// Stores the arguments as given, with no validation.
		this._result = result;
		this._data = data;
	}

	/**
	 * @param tmp the result code to use.
	 */
	public void setResult(IPCResult tmp) {
		this._result = tmp;
	}

	/**
	 * @return the result code associated with this object.
	 */
	public IPCResult getResult() {
		return _result;
	}

	/**
	 * @param tmp the data to assign to this object.
	 */
	public void setData(String tmp) {
		this._data = tmp;
	}

	/**
	 * @return the data associated with this object.
	 */
	public String getData() {
		return _data;
	}
}
