/*
 * Assembles a StickersDataProcessor from five suppliers: Context, AppUtils, DecryptionHelper,
 * StickersParser and StickersRepository. create() and the constructor only store the suppliers.
 * get() resolves each supplier in that order and passes the results to newInstance, which calls
 * the processor's constructor with the same argument order. Nothing is cached, so every get() call
 * builds a new processor from new get() calls on each supplier.
 */
package com.landetor.core.network.parser.stickers;

import android.content.Context;

import com.landetor.core.database.stickers.repository.StickersRepository;
import com.landetor.core.decryption.DecryptionHelper;

import inject.PlayerComponent;

import app.storage2.AppUtils;

public final class StickersDataProcessor_Factory implements PlayerComponent<StickersDataProcessor> {
    private final PlayerComponent<Context> contextProvider;
    private final PlayerComponent<DecryptionHelper> decryptionHelperProvider;
    private final PlayerComponent<StickersParser> stickersParserProvider;
    private final PlayerComponent<StickersRepository> stickersRepositoryProvider;
    private final PlayerComponent<AppUtils> utilsProvider;

    /**
     * Parameters come in constructor order (context, utils, decryption helper, parser,
     * repository), which differs from the field declaration order. Each has a different type
     * argument, so passing two of them in the wrong order to create() fails to compile.
     */
    public StickersDataProcessor_Factory(PlayerComponent<Context> contextProvider, PlayerComponent<AppUtils> utilsProvider, PlayerComponent<DecryptionHelper> decryptionHelperProvider, PlayerComponent<StickersParser> stickersParserProvider, PlayerComponent<StickersRepository> stickersRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.utilsProvider = utilsProvider;
        this.decryptionHelperProvider = decryptionHelperProvider;
        this.stickersParserProvider = stickersParserProvider;
        this.stickersRepositoryProvider = stickersRepositoryProvider;
    }

    public static StickersDataProcessor_Factory create(PlayerComponent<Context> contextProvider, PlayerComponent<AppUtils> utilsProvider, PlayerComponent<DecryptionHelper> decryptionHelperProvider, PlayerComponent<StickersParser> stickersParserProvider, PlayerComponent<StickersRepository> stickersRepositoryProvider) {
        return new StickersDataProcessor_Factory(contextProvider, utilsProvider, decryptionHelperProvider, stickersParserProvider, stickersRepositoryProvider);
    }

    public static StickersDataProcessor newInstance(Context context, AppUtils appUtils, DecryptionHelper decryptionHelper, StickersParser stickersParser, StickersRepository stickersRepository) {
        return new StickersDataProcessor(context, appUtils, decryptionHelper, stickersParser, stickersRepository);
    }

    /**
     * Each supplier's get() runs once per call, left to right as written.
     */
    @Override
    public StickersDataProcessor get() {
        return newInstance(this.contextProvider.get(), this.utilsProvider.get(), this.decryptionHelperProvider.get(), this.stickersParserProvider.get(), this.stickersRepositoryProvider.get());
    }
}
