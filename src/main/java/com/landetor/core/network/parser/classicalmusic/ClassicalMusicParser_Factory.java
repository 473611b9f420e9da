/*
 * Creates ClassicalMusicParser objects for dependency injection: create() wraps a Context
 * supplier, and each get() reads a Context from it and hands that Context to newInstance, which
 * calls the parser constructor.
 */
package com.landetor.core.network.parser.classicalmusic;

import android.content.Context;

import inject.PlayerComponent;

public final class ClassicalMusicParser_Factory implements PlayerComponent<ClassicalMusicParser> {
    private final PlayerComponent<Context> contextProvider;

    public ClassicalMusicParser_Factory(PlayerComponent<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ClassicalMusicParser_Factory create(PlayerComponent<Context> contextProvider) {
        return new ClassicalMusicParser_Factory(contextProvider);
    }

    public static ClassicalMusicParser newInstance(Context context) {
        return new ClassicalMusicParser(context);
    }

    /**
     * No instance is kept, so two get() calls yield two separate parsers.
     */
    @Override
    public ClassicalMusicParser get() {
        return newInstance(this.contextProvider.get());
    }
}
