/*
 * Supplies CallScreenParser instances to the injection graph: get() pulls a Context from the
 * wrapped PlayerComponent and passes it to newInstance, which calls the parser constructor.
 */
package com.landetor.core.network.parser.callscreen;

import android.content.Context;

import inject.PlayerComponent;

public final class CallScreenParser_Factory implements PlayerComponent<CallScreenParser> {
    private final PlayerComponent<Context> contextProvider;

    public CallScreenParser_Factory(PlayerComponent<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static CallScreenParser_Factory create(PlayerComponent<Context> contextProvider) {
        return new CallScreenParser_Factory(contextProvider);
    }

    public static CallScreenParser newInstance(Context context) {
        return new CallScreenParser(context);
    }

    /**
     * Builds a new parser on every call, and nothing is cached here.
     */
    @Override
    public CallScreenParser get() {
        return newInstance(this.contextProvider.get());
    }
}
