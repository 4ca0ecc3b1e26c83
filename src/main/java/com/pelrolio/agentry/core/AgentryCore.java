package com.pelrolio.agentry.core;

/**
 * Wrapper to expose Agentry core functionality via JNI to the core and client applications.
 * {@link #initializeCore} must be called before any calls to these functions may be made.
 */
public final class AgentryCore
{
    /**
     * The class holds only static native entry points, so there is no instance state to create.
     */
    private AgentryCore()
    {
        // Do not allow instantiation of this class.
    }

    /**
     * Initializes the Agentry Mobile Core. This must be performed prior to calling any other JNI methods!
     * @param osManagerClass A specialization of {@link ClientOSManagerInterop}, which is an abstract base.
     * @param appManagerClass A specialization of {@link ClientAppManagerInterop}, which is an abstract base.
     * @param uiManagerClass A specialization of {@link ClientUIManagerInterop}, which is an abstract base.
     * @param xmlFileRootPath The root path where the Module XML files can be found.
     * @param locale The locale or language ID of the messages to load, such as "en".
     * @param serverRoot The default server root, such as "http://server.example.com"
     * @param moduleName The name of the Agentry module.
     * @param subModule The name of the Agentry submodule.
     */
    //@formatter:off
    public static native void initializeCore(
        Class<? extends ClientOSManagerInterop> osManagerClass,
        Class<? extends ClientAppManagerInterop> appManagerClass,
        Class<? extends ClientUIManagerInterop> uiManagerClass,
        String xmlFileRootPath,
        String locale,
        String serverRoot,
        String moduleName,
        String subModule);
    //@formatter:on

    /**
     * Starts the Agentry Mobile Core. {@link #initializeCore} must be called before this method is called.
     */
    public static native void startCore();

    /**
     * Terminates the Agentry Mobile Core.
     */
    public static native void exitCore();
}
