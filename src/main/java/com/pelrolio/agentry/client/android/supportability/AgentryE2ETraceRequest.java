/*
 * Wraps one SMP E2ETraceRequest so the core can record HTTP request details through its adapter
 * interface; each setter and mark call forwards to the wrapped request.
 * AgentryE2ETraceManager.newTraceRequest creates these objects, and addTraceRequest ends them
 * through getE2eTraceRequest.
 */
package com.pelrolio.agentry.client.android.supportability;

import com.sap.smp.client.supportability.E2ETraceRequest;
import com.pelrolio.agentry.core.supportability.AgentryE2ETraceRequestAdapter;

public class AgentryE2ETraceRequest implements AgentryE2ETraceRequestAdapter {
	
	private E2ETraceRequest _e2eTraceRequest;
	
	public AgentryE2ETraceRequest(E2ETraceRequest request){
		// The request must be non-null, because the constructor calls into it right away.
		_e2eTraceRequest = request;
		// Initialize bytes sent and bytes received to 0.
		_e2eTraceRequest.setByteCountSent(0L);
		_e2eTraceRequest.setByteCountReceived(0L);
	}
	
	/**
	 * The trace manager uses this getter to end the wrapped request in addTraceRequest.
	 */
	public E2ETraceRequest getE2eTraceRequest() {
		return _e2eTraceRequest;
	}
	
	public String getPassportHeader(){ return _e2eTraceRequest.getPassportHttpHeader();
	}
		  
	public void setRequestHeaders(String headers){
		_e2eTraceRequest.setRequestHeaders(headers);
	}
		  
	public void setResponseHeaders(String headers){
		_e2eTraceRequest.setResponseHeaders(headers);
	}
	  
	public void setRequestLine(String requestLine){ 
		_e2eTraceRequest.setRequestLine(requestLine);
	}
	  
	public void setReturnCode(String returnCode){
		_e2eTraceRequest.setReturnCode(returnCode);
	}
	  
	public void setBytesSent(long bytesSent){
		_e2eTraceRequest.setByteCountSent(bytesSent);
	}
	
	public void setBytesReceived(long bytesReceived){
		_e2eTraceRequest.setByteCountReceived(bytesReceived);
	}
	  
	public void setDuration(long duration) {
		_e2eTraceRequest.setDuration(duration);
	}
	
	/**
	 * The four mark methods map first and last byte sent and received onto markSending, markSent,
	 * markReceiving and markReceived.
	 */
	public void markFirstByteSent() {
		_e2eTraceRequest.markSending();
	}

	public void markLastByteSent() {
		_e2eTraceRequest.markSent();
	}
	
	public void markFirstByteReceived() {
		_e2eTraceRequest.markReceiving();
	}
	public void markLastByteReceived() {
		_e2eTraceRequest.markReceived();
	}
}
