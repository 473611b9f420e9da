/*
 * Provides StickersParser instances as the kind of supplier that StickersDataProcessor_Factory
 * takes. get() reads a Context from the stored supplier and builds the parser through newInstance.
 */
package com.landetor.core.network.parser.stickers;

import android.content.Context;

import inject.PlayerComponent;

public final class StickersParser_Factory implements PlayerComponent<StickersParser> {
    private final PlayerComponent<Context> contextProvider;

    public StickersParser_Factory(PlayerComponent<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static StickersParser_Factory create(PlayerComponent<Context> contextProvider) {
        return new StickersParser_Factory(contextProvider);
    }

    public static StickersParser newInstance(Context context) {
        return new StickersParser(context);
    }

    /**
     * Each call constructs a new parser.
     */
    @Override
    public StickersParser get() {
        return newInstance(this.contextProvider.get());
    }
}
