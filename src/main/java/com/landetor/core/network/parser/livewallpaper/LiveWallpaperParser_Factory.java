/*
 * Builds LiveWallpaperParser objects on demand: the factory keeps only a Context supplier, and
 * get() fetches a Context from it and routes it through newInstance to the parser's constructor.
 */
package com.landetor.core.network.parser.livewallpaper;

import android.content.Context;

import inject.PlayerComponent;

public final class LiveWallpaperParser_Factory implements PlayerComponent<LiveWallpaperParser> {
    private final PlayerComponent<Context> contextProvider;

    public LiveWallpaperParser_Factory(PlayerComponent<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static LiveWallpaperParser_Factory create(PlayerComponent<Context> contextProvider) {
        return new LiveWallpaperParser_Factory(contextProvider);
    }

    public static LiveWallpaperParser newInstance(Context context) {
        return new LiveWallpaperParser(context);
    }

    /**
     * Returns a fresh parser on each call, and the Context is fetched again each time.
     */
    @Override
    public LiveWallpaperParser get() {
        return newInstance(this.contextProvider.get());
    }
}
