package com.sap.mobile.platform.client.openui.security;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;

/**
 * Abstract base Activity for gathering credentials for authentication challenges.
 * It registers itself with the {@link CredentialManagerModel} when created.
 *
 */
public abstract class CredentialManagerActivity extends FragmentActivity
{
    /**
     * Assigned in onCreate, so getModel returns null if it is called before then.
     */
    private CredentialManagerModel _model;
 
    /**
     * Gets the model from the AgentryAndroidClient singleton and registers this Activity with it.
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _model = AgentryAndroidClient.getInstance().getAgentryCredentialManager();
        // Registration follows super.onCreate. Each new instance, including one recreated by the
        // system, registers itself again.
        _model.registerActivity(this);
    }
    
    /**
     * Gets the model so that a subclass can access it to interact with
     * the core and other credential management concepts.
     * @return The CredentialManagerModel from the core
     */
    public CredentialManagerModel getModel()
    {
        return _model;
    }
}
