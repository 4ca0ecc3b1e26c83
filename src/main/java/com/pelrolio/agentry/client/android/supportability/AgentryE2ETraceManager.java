/*
 * Adapts the SMP supportability E2E trace manager to the Agentry core's trace adapter interface.
 * startTrace opens a transaction, and newTraceRequest lazily opens one step and starts requests
 * inside it. addTraceRequest ends a request, and getTraceResults reads the BTX and then reset ends
 * the step and the transaction. stopTrace only clears a flag, so the transaction stays open until
 * getTraceResults. If getting the manager fails in the constructor, setTraceLevel, startTrace and
 * isTraceStarted do nothing or report false.
 */
package com.pelrolio.agentry.client.android.supportability;

import android.content.Context;

import com.sap.smp.client.supportability.E2ETraceException;
import com.sap.smp.client.supportability.E2ETraceLevel;
import com.sap.smp.client.supportability.E2ETraceManager;
import com.sap.smp.client.supportability.E2ETraceStep;
import com.sap.smp.client.supportability.E2ETraceTransaction;
import com.sap.smp.client.supportability.Supportability;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.core.supportability.AgentryE2ETraceLevel;
import com.pelrolio.agentry.core.supportability.AgentryE2ETraceManagerAdapter;
import com.pelrolio.agentry.core.supportability.AgentryE2ETraceRequestAdapter;

public class AgentryE2ETraceManager implements AgentryE2ETraceManagerAdapter {
	/**
	 * This field stays null when the constructor could not get the manager.
	 */
	private E2ETraceManager _e2eTraceManager;
	private E2ETraceTransaction _e2eTransaction;
	/**
	 * A single step is shared by all requests of the current transaction. It is created on the
	 * first newTraceRequest and ended by reset.
	 */
	private E2ETraceStep _activeStep;
	/**
	 * The flag is tracked apart from the transaction because stopTrace leaves the transaction
	 * open.
	 */
	private boolean _isTraceStarted;
	
	public AgentryE2ETraceManager() {
		try {
			Supportability supportInst = Supportability.getInstance();  		
			Context context = AgentryAndroidClient.getInstance().getApplicationContext();
			_e2eTraceManager = supportInst.getE2ETraceManager(context);
		} catch (Exception e) {
			// The early return leaves _e2eTraceManager null; the other fields are still null at
			// construction, so reset would have nothing to end.
			return;
		}
	
		reset();
	}
	
	/**
	 * Get the SMP E2E trace level from the Agentry trace level
	 * @param agentryE2ETraceLevel The Agentry trace level
	 * @return The SMP trace level
	 */
	private E2ETraceLevel getE2ELevelFromAgentryTraceLevel(AgentryE2ETraceLevel agentryE2ETraceLevel) {
	   	// Each Agentry level maps to its SMP counterpart. Off, any other value and null all fall
	   	// through to NONE.
	   	if(agentryE2ETraceLevel == AgentryE2ETraceLevel.Low)
	   		return E2ETraceLevel.LOW;
	   	else if (agentryE2ETraceLevel == AgentryE2ETraceLevel.Medium)
	   		return E2ETraceLevel.MEDIUM;
	   	else if (agentryE2ETraceLevel == AgentryE2ETraceLevel.High)
	   		return E2ETraceLevel.HIGH;
	   	else if (agentryE2ETraceLevel == AgentryE2ETraceLevel.Off)
	   		return E2ETraceLevel.NONE;
	   	
	   	return E2ETraceLevel.NONE;	
	}
	
	private void reset() {
		// The step is ended before its transaction, and both fields are cleared so the next trace
		// starts fresh.
		if (_e2eTransaction != null) {  
 			if (_activeStep != null) {
 				_activeStep.endStep();  
 				_activeStep = null;
 			}  
 			_e2eTransaction.endTransaction();  
			_e2eTransaction = null;
		}
	}
	
	@Override
	public void setTraceLevel(AgentryE2ETraceLevel level) {
		if (_e2eTraceManager != null)
			_e2eTraceManager.setE2ETraceLevel(getE2ELevelFromAgentryTraceLevel(level));
	}

	@Override
	public void startTrace(String userID) {
		if (_e2eTraceManager == null)
			return;
		// The transaction ID is the app's package name, a space, and the user ID.
		String transactionID = AgentryAndroidClient.getInstance().getApplicationContext().getPackageName() + " "+ userID;
		_e2eTransaction = _e2eTraceManager.startTransaction(transactionID);
		_isTraceStarted = true;
	}

	@Override
	public void stopTrace() {
		_isTraceStarted = false;
	}

	@Override
	public boolean isTraceStarted() {
		// The trace counts as started only if the manager exists, the library has an active
		// transaction, and stopTrace has not been called since startTrace.
		return _e2eTraceManager != null && _e2eTraceManager.getActiveTransaction() != null && _isTraceStarted;
	}

	@Override
	public String getTraceResults() {
		String results = null;
		if (_e2eTraceManager != null) {
			try {
				// If getBTX throws E2ETraceException, the results stay null. reset runs either
				// way, so results can be collected only once per transaction.
				results = _e2eTransaction.getBTX();
			} catch (E2ETraceException e) {
			}
		}
		reset();
		return results;
	}

	@Override
	public AgentryE2ETraceRequestAdapter newTraceRequest() { 
		if (_activeStep == null) {  
 			// This call needs startTrace to have opened a transaction first. The step created here
 			// is reused for every later request until reset.
 			_activeStep = _e2eTransaction.startStep();
 		}
		return new AgentryE2ETraceRequest(_activeStep.startRequest());   
	}

	@Override
	public void addTraceRequest(AgentryE2ETraceRequestAdapter request) {
		((AgentryE2ETraceRequest)request).getE2eTraceRequest().endRequest();
	}

}
