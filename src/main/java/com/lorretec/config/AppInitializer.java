package com.lorretec.config;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets up what the app needs before any context is at hand: the default event bus, which stays
 * quiet about events that nobody is listening for at the moment.
 */
public final class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    private boolean initialized;

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).installDefaultEventBus();
        initialized = true;
    }
}
