/*
 * Holds the single shared RequestManager, created when the class loads and returned on every call.
 */
package io.alvatix.sdk.manager;

public final class ManagerFactory {

    private static final RequestManager REQUEST_MANAGER = new RequestManager();

    private ManagerFactory() {
    }

    public static RequestManager getRequestManager() {
        return REQUEST_MANAGER;
    }
}
