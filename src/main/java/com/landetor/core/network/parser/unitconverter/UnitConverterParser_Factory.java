/*
 * Acts as the PlayerComponent for UnitConverterParser. It holds a Context supplier, and get()
 * resolves that supplier and passes the result to newInstance, which constructs the parser.
 */
package com.landetor.core.network.parser.unitconverter;

import android.content.Context;

import inject.PlayerComponent;

public final class UnitConverterParser_Factory implements PlayerComponent<UnitConverterParser> {
    private final PlayerComponent<Context> contextProvider;

    public UnitConverterParser_Factory(PlayerComponent<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static UnitConverterParser_Factory create(PlayerComponent<Context> contextProvider) {
        return new UnitConverterParser_Factory(contextProvider);
    }

    public static UnitConverterParser newInstance(Context context) {
        return new UnitConverterParser(context);
    }

    /**
     * Nothing is reused between calls, so each get() returns a new UnitConverterParser.
     */
    @Override
    public UnitConverterParser get() {
        return newInstance(this.contextProvider.get());
    }
}
