package com.pelrolio.standin;

import com.pelrolio.agentry.core.ClientOSManagerInterop;
import com.pelrolio.agentry.core.mvc.AboutBoxInterop;
import com.pelrolio.agentry.core.mvc.AboutBoxModelController.ClientResetType;
import com.pelrolio.agentry.core.supportability.AgentryE2ETraceLevel;
import com.sap.mobile.platform.core.openui.AgentryImage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the core's about box (AboutBoxInterop's natives): texts and versions from the
 * module file's "about" section, the resets it allows ("resets": names of ClientResetType), the
 * database export (a copy of the client's database where the client says to put it) and the
 * user's end-to-end trace level.
 */
@Implements(AboutBoxInterop.class)
public class ShadowAboutBoxInterop extends ShadowInputInterop {

    @RealObject
    private AboutBoxInterop aboutBox;

    private static String text(String key) {
        return Session.texts("about").text(key);
    }

    @Override
    protected void onUIDestroyed(long nativeObjectReference) {
        Session.gone(aboutBox);
    }

    @Implementation
    protected String getAppName(long nativeObjectReference) {
        return text("appName");
    }

    @Implementation
    protected String getAppPublishedVersion(long nativeObjectReference) {
        return text("appVersion");
    }

    @Implementation
    protected String getAgentryVersion(long nativeObjectReference) {
        return text("clientVersion");
    }

    @Implementation
    protected String getCopyrightText(long nativeObjectReference) {
        return text("copyright");
    }

    @Implementation
    protected AgentryImage getAboutBoxImage(long nativeObjectReference) {
        return Images.read(text("image"));
    }

    @Implementation
    protected String getAboutBoxTitle(long nativeObjectReference) {
        return text("title");
    }

    /** Bit 1 << ordinal for each reset the module file allows. */
    @Implementation
    protected int getAllowedResetTypes(long nativeObjectReference) {
        JSONObject about = StandInCore.module().json.optJSONObject("about");
        JSONArray resets = about == null ? null : about.optJSONArray("resets");
        int mask = 0;
        for (int i = 0; resets != null && i < resets.length(); i++) {
            mask |= 1 << ClientResetType.valueOf(resets.optString(i)).ordinal();
        }
        return mask;
    }

    @Implementation
    protected boolean resetClient(long nativeObjectReference, ClientResetType reset) {
        return Session.resetClient(reset.name());
    }

    @Implementation
    protected String getClientResetCommandText(long nativeObjectReference) {
        return text("reset");
    }

    @Implementation
    protected String getClientResetDemoCommandText(long nativeObjectReference) {
        return text("resetDemo");
    }

    @Implementation
    protected boolean allowsExportClientDatabase(long nativeObjectReference) {
        return Session.texts("about").flag("export");
    }

    @Implementation
    protected String getExportClientDatabaseText(long nativeObjectReference) {
        return text("exportText");
    }

    @Implementation
    protected boolean exportClientDatabase(long nativeObjectReference) {
        String export = (String) Services.call(ClientOSManagerInterop.getInstance(), "getDatabaseExportDirectory");
        if (export.isEmpty()) {
            StandInCore.log("database not exported: the client gives no place for it");
            return false;
        }
        try {
            File database = StandInCore.database();
            Files.copy(database.toPath(), Paths.get(export), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            StandInCore.log("database not exported: " + e);
            return false;
        }
        StandInCore.log("database exported to " + export);
        return true;
    }

    @Implementation
    protected AgentryE2ETraceLevel getUserE2ETracingLevel(long nativeObjectReference) {
        return Session.traceLevel;
    }

    @Implementation
    protected void setUserE2ETracingLevel(long nativeObjectReference, AgentryE2ETraceLevel userTracingLevel) {
        if (userTracingLevel != Session.traceLevel) {
            StandInCore.log("trace level " + userTracingLevel);
        }
        Session.traceLevel = userTracingLevel;
    }
}
