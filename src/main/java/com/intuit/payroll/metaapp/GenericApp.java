/*
 * Base App that keeps the AppConfig passed to init(AppConfig) and then calls the no-argument init
 * hook. getAppConfig throws IllegalStateException until that has happened. Subclasses supply
 * service.
 */
package com.intuit.payroll.metaapp;

/**
 * Base class for App's.
 */
public abstract class GenericApp implements App {

    private AppConfig appConfig = null;

    public void init(AppConfig appConfig) {
        this.appConfig = appConfig;
        init();
    }

    public void init() {
    }

    public void destroy() {
    }

    public AppConfig getAppConfig() {
        if (appConfig == null) {
            throw new IllegalStateException("not yet initialized");
        } else {
            return appConfig;
        }
    }

    public String getAppInfo() {
        return "GenericApp, Version 1.00, 2000-01-25";
    }

    public abstract void service(
            AppRequest appRequest,
            AppResponse appResponse)
            throws ShutDownRequest;
}
