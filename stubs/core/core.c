/* Stand-in for the native core libraries (libAgentryCore.so, libgnustl_shared.so): a placeholder that System.load accepts; the core itself is stood in for by Robolectric shadows beside this file. */
int agentry_core_placeholder(void) { return 0; }
