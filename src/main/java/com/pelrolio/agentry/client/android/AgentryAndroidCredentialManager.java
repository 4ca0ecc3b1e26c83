/*
 * Serves two sides of credential handling. For the core, it opens and closes the credential
 * activity held by the Android client singleton. For the credential activity, it passes
 * certificate, password, header and continue-transmit values on to the core's model controller.
 * Certificate data and the decisions about authentication come from an adapter that
 * createCredentialManagerAdapter loads by class name through reflection. The constructor registers
 * this instance with the client singleton so the client can reach it. The adapter-backed getters
 * and decision methods need createCredentialManagerAdapter to have succeeded first; until then the
 * adapter field is null and they throw NullPointerException.
 */
package com.pelrolio.agentry.client.android;

import com.sap.mobile.platform.client.openui.security.CredentialManagerActivity;
import com.sap.mobile.platform.client.openui.security.CredentialManagerAdapter;
import com.sap.mobile.platform.client.openui.security.CredentialManagerModel;
import com.sap.mobile.platform.core.openui.AuthType;
import com.sap.mobile.platform.core.openui.HttpHeader;
import com.sap.mobile.platform.core.openui.LastClientAuthenticationResult;
import com.pelrolio.agentry.core.mvc.CredentialManagerModelController;
import com.pelrolio.agentry.core.mvc.CredentialManagerView;

public class AgentryAndroidCredentialManager implements CredentialManagerView,
                                                                                          CredentialManagerModel {

    private CredentialManagerModelController _modelController;

    /**
     * Fully qualified name of the adapter class, loaded at runtime. Its absence from the classpath
     * is tolerated.
     */
    private static final String CREDENTIAL_ADAPTER_CLASS = "com.sap.mobile.platform.client.openui.security.extensions.AgentryCredentialManager";

    private CredentialManagerAdapter _adapter;

    public AgentryAndroidCredentialManager(CredentialManagerModelController modelController) {
        this._modelController = modelController;
        AgentryAndroidClient.getInstance().setAgentryCredentialManager(this);   
    }

    public void destroyUI() {
        // Finishes the registered activity and clears the reference, so a second call does
        // nothing. When no activity is registered, the method is a no-op.
        if (AgentryAndroidClient.getInstance().getCredentialManagerActivity() != null) {
            AgentryAndroidClient.getInstance().getCredentialManagerActivity().finish();
            AgentryAndroidClient.getInstance().setCredentialManagerActivity(null);
        }
    }

    public void createUI() {
        // Only asks the client to show the activity.
        AgentryAndroidClient.getInstance().displayCredentialManagerActivity();
    }

    public void setClientCertificate(byte[] clientCertificate) {
        this._modelController.setClientCertificate(clientCertificate);
    }

    public void setClientCertificatePassword(String clientCertificatePassword) {
        this._modelController.setClientCertificatePassword(clientCertificatePassword);
    }

    public void complete() {
       this._modelController.complete();
    }

    public LastClientAuthenticationResult getLastClientAuthenticationResult() {
        return this._modelController.getLastClientAuthenticationResult();
    }

    public void registerActivity(CredentialManagerActivity credentialManagerActivity) {
        // The activity stored here is the one destroyUI later finishes, so an activity not
        // registered here is not closed by destroyUI.
        AgentryAndroidClient.getInstance().setCredentialManagerActivity(credentialManagerActivity);

    }

   /**
    * These adapter-backed methods pass their arguments on unchanged and return the adapter's
    * answer as is.
    */
   public byte[] getClientCertificate() {
       return this._adapter.getClientCertificate();
   }

   public String getClientCertificatePassword() {
       return this._adapter.getClientCertificatePassword();
   }

   public HttpHeader[] createNextRequestHeaders(int challengeCount, HttpHeader[] httpRequestHeaders) {
       return this._adapter.createNextRequestHeaders(challengeCount, httpRequestHeaders);
   }

   public boolean determineContinueXmit(int challengeCount, HttpHeader[] httpRequestHeaders) {
       return this._adapter.determineContinueXmit(challengeCount, httpRequestHeaders);
   }

   /**
    * The model's question about a screen UI is answered by the adapter's check for an activity.
    */
   public boolean requiresScreenUIForClientCertificateAuthentication(LastClientAuthenticationResult lastClientAuthenticationResult) {
       return this._adapter.requiresActivityForClientCertificateAuthentication(lastClientAuthenticationResult);
   }

   public boolean requiresScreenUIForHttpAuthentication(LastClientAuthenticationResult lastClientAuthenticationResult,
         int challengeCount, HttpHeader[] responseHeaders) {
       return this._adapter.requiresActivityForHttpAuthentication(lastClientAuthenticationResult, challengeCount, responseHeaders);
   }

   public void createCredentialManagerAdapter() {
       Class<?> adapterClass;
       try {
           // Class.forName followed by newInstance relies on a public no-argument constructor.
           // initialize runs only if both steps succeed.
           adapterClass = Class.forName(CREDENTIAL_ADAPTER_CLASS);
           this._adapter = (CredentialManagerAdapter)adapterClass.newInstance();
           // Initialized with the client's base context. If initialize throws a runtime exception,
           // it propagates, but _adapter has already been assigned.
           this._adapter.initialize(AgentryAndroidClient.getInstance().getBaseContext());
       } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
           // the adapter extension is optional; leave it unset
       }
   }

   /**
    * The setters below and the getters that follow read and write the model controller directly,
    * with no local copy.
    */
   public void setNextRequestHeaders(HttpHeader[] nextRequestHeaders) {
       this._modelController.setNextRequestHeaders(nextRequestHeaders);
   }

    public HttpHeader[] getNextRequestHeaders() {
        return this._modelController.getNextRequestHeaders();
    }

    public String getAgentryUserName() {
        return this._modelController.getAgentryUserName();
    }

    public String getAgentryUserPassword() {
        return this._modelController.getAgentryUserPassword();
    }

    public void setContinueXmit(boolean continueXmit) {
        this._modelController.setContinueXmit(continueXmit);
    }

    public HttpHeader[] getLastResponseHeaders() {
        return this._modelController.getLastResponseHeaders();
    }

    public int getCurrentChallengeCount() {
       return this._modelController.getCurrentChallengeCount();
    }

   public AuthType getCurrentAuthType() {
       return this._modelController.getCurrentAuthType();
   }

}
