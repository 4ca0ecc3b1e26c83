/*
 * A UI-less activity that another app starts for a result, to evaluate a rule, run an action or
 * execute a transaction in a named module of the running client. onCreate first rejects the
 * request if the core has not started or no module name is given. It then dispatches on the intent
 * action to one of three helpers. Each helper checks its own name extra, calls
 * ClientAppManagerInterop and sets the result before onCreate calls finish. An intent whose action
 * matches none of the three finishes without any setResult call, so the caller receives Android's
 * default RESULT_CANCELED.
 */
package com.pelrolio.agentry.client.android.ipc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.core.ClientAppManagerInterop;
import com.pelrolio.agentry.core.IPCResult;
import com.pelrolio.agentry.core.IPCRuleResult;

public class IntentReceiver extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intent_receiver);
		Intent intent = getIntent();
		
		//Check the client
		if (!AgentryAndroidClient.getInstance().getStartedCore()) {
			// This check runs before the module check, so a client that is not logged in reports
			// RESULT_NOT_LOGGED_IN even when the extras are also missing.
			setResult(IPCResult.RESULT_NOT_LOGGED_IN.getResultCode());
			finish();
			return;
		}
		
		//Check the module name
		String moduleName = intent.getStringExtra(IPCIntents.EXTRA_MODULE_NAME);
		if (moduleName == null) {
			setResult(IPCResult.RESULT_INVALID_MODULE.getResultCode());
			finish();
			return;
		}
		
		ClientAppManagerInterop appMgr = ClientAppManagerInterop.getInstance();
		
		//Evaluate rule
		if (IPCIntents.ACTION_EVALUATE_RULE.equals(intent.getAction())) {
			evaluateRule(moduleName, appMgr, intent);
		} 
		//Run action
		else if (IPCIntents.ACTION_RUN_ACTION.equals(intent.getAction())) {
			runAction(moduleName, appMgr, intent);
		} 
		//Execute transaction
		else if (IPCIntents.ACTION_EXECUTE_TRANSACTION.equals(intent.getAction())) {
			executeTransaction(moduleName, appMgr, intent);
		}
		
		// Each helper has already called setResult by this point, and the result has to be set
		// before finish for the caller to receive it.
		finish();
	}
	
	private void evaluateRule(String moduleName, ClientAppManagerInterop appMgr, Intent intent) {
		String ruleName = intent.getStringExtra(IPCIntents.EXTRA_RULE_NAME);
		if (ruleName == null) {
			//Property was not provided
			setResult(IPCResult.RESULT_INVALID_RULE.getResultCode());
		}
		else {
			// The returned IPCRuleResult carries both a status and the rule's string data.
			IPCRuleResult ruleResult = appMgr.evaluateRuleIPC(moduleName, ruleName);
			
			// Any status other than RESULT_OK is passed straight through as the result code, with
			// no data intent.
			if (ruleResult.getResult() != IPCResult.RESULT_OK) {
				//Rule failed, return error code
				setResult(ruleResult.getResult().getResultCode());
			}
			else {
				String result = ruleResult.getData();
				Intent resultIntent = new Intent();
				resultIntent.putExtra(IPCIntents.EXTRA_RULE_RESULT, result);
				// This is the only path that returns extras: the rule's value goes back under
				// EXTRA_RULE_RESULT, with code -1.
				setResult(IPCIntents.RESULT_OK, resultIntent);
			}
		}
	}
	
	private void runAction(String moduleName, ClientAppManagerInterop appMgr, Intent intent) {
		String actionName = intent.getStringExtra(IPCIntents.EXTRA_ACTION_NAME);
		if (actionName == null) {
			//Property was not provided
			setResult(IPCResult.RESULT_INVALID_ACTION.getResultCode());
		}
		else {
			IPCResult actionResult = appMgr.runActionIPC(moduleName, actionName);
			// The action reports only a result code and carries no data.
			setResult(actionResult.getResultCode());
		}
	}
	
	private void executeTransaction(String moduleName, ClientAppManagerInterop appMgr, Intent intent) {
		String transactionName = intent.getStringExtra(IPCIntents.EXTRA_TRANSACTION_NAME);
		if (transactionName == null) {
			//Property was not provided
			setResult(IPCResult.RESULT_INVALID_TRANSACTION.getResultCode());
		}
		else {
			Bundle properties = intent.getBundleExtra(IPCIntents.EXTRA_TRANSACTION_PROPERTIES);
			// Empty arrays stand in for a missing bundle, so executeTransactionIPC never receives
			// null arrays.
			String [] propNames = new String[0];
			String [] propVals = new String[0];
			if (properties != null) {
				propNames = new String[properties.size()];
				propVals = new String[properties.size()];
				int i = 0;
				// Names and values are paired by index in keySet order. For example, {a:"1",
				// b:"2"} gives [a,b] and ["1","2"]. A value that is not a String comes back from
				// getString as null.
				for (String propName : properties.keySet()) {
					propNames[i] = propName;
					propVals[i++] = properties.getString(propName);
				}
			}
			IPCResult transactionResult = appMgr.executeTransactionIPC(moduleName, transactionName, propNames, propVals);
			setResult(transactionResult.getResultCode());
		}
	}
}
