/*
 * Builds, in its constructor, the suppliers behind asset pack extraction, and hands three results
 * to an AssetPackExtractionService in onServiceReady. Each factory is given supplier objects, not
 * resolved values, so the order of assignment matters: a factory holds whatever supplier object a
 * field or local referred to when the factory was built. Two fields, assetPackService and
 * listenerRegistry, start as empty DelegatingProviders so that cyclic consumers can hold them, and
 * receive their real sources near the end. onServiceReady depends on the constructor having
 * finished, since it reads assetPackManager, assetPackStorage and the stored
 * localTestingDirReader.
 */
package app.oblanex.service;

import android.content.Context;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;

import java.util.concurrent.Executor;

import app.playcore.internal.oblanex.core.assets.AssetsReader;
import app.playcore.internal.oblanex.core.assets.AssetsReaderProvider;
import playcore.settings.SettingsStore;
import playcore.settings.StoreFactory;
import app.core.support.DelegatingProvider;
import app.core.support.ProviderUtils;
import app.core.support.Supplier;

// Dependency wiring for the asset pack extraction service.
public final class AssetPackComponent implements ExtractionServiceListener {
    /**
     * Every field is assigned exactly once in the constructor; reassigning one later would not
     * reach the factories that already captured the earlier supplier.
     */
    public Supplier<Context> appContext;
    public Supplier<AppVersionSource> appVersionSource;
    public Supplier<AssetPackStorage> assetPackStorage;
    public Supplier<ProgressTracker> progressTracker;
    public Supplier<AssetPackServiceImpl> assetPackServiceImpl;
    public Supplier<String> localTestingDir;
    public Supplier<AssetPackService> assetPackService;
    public Supplier<Executor> ioExecutor;
    public Supplier<ExtractorSessionStore> sessionStore;
    public Supplier<ListenerRegistryBroadcastReceiver> listenerRegistry;
    public Supplier<FileExtractionHandler> fileExtractionHandler;
    public Supplier<SliceVerificationHandler> sliceVerificationHandler;
    public Supplier<ZipExtractionHandler> zipExtractionHandler;
    public Supplier<SettingsStore> settingsStore;
    public Supplier<PackMoveTask> packMoveTask;
    public Supplier<PatchHandler> patchHandler;
    public Supplier<ExtractorImpl> extractorImpl;
    public Supplier<SessionManager> sessionManager;
    public Supplier<ExtractionLoop> extractionLoop;
    public Supplier<IntentHandler> intentHandler;
    public Supplier<Executor> updateListenerExecutor;
    public Supplier<LocalTestingAssetPackService> localTestingService;
    public Supplier<AssetsReader> assetsReader;
    public Supplier<AssetPackManager> assetPackManager;
    /**
     * Kept so that onServiceReady can look up the context again through
     * ContextProvider.getContext.
     */
    public final LocalTestingDirReader localTestingDirReader;

    public AssetPackComponent(LocalTestingDirReader localTestingDirReader) {
        this.localTestingDirReader = localTestingDirReader;
        // appContext holds the ContextProvider itself rather than a wrapped supplier, and the cast
        // lets the same object go to AppVersionSourceFactory with its concrete type.
        ContextProvider contextProvider = (ContextProvider) (appContext = new ContextProvider(localTestingDirReader));
        AppVersionSourceFactory configFactory = new AppVersionSourceFactory(contextProvider);
        // Each raw Supplier local refers to the same object as the field assigned alongside it, so
        // passing either one to a later factory is equivalent.
        Supplier versionSourceSupplier = appVersionSource = ProviderUtils.asSupplier(configFactory);
        AssetPackStorageFactory storageFactory = new AssetPackStorageFactory(appContext, versionSourceSupplier);
        assetPackStorage = ProviderUtils.asSupplier(storageFactory);
        // progressTracker, ioExecutor, settingsStore, intentHandler and updateListenerExecutor
        // wrap an instance from a static getInstance() call instead of a factory built from other
        // suppliers here.
        Supplier trackerSupplier = progressTracker = ProviderUtils.asSupplier(ProgressTrackerFactoryHolder.getInstance());
        AssetPackServiceImplFactory serviceImplFactory = new AssetPackServiceImplFactory(appContext, trackerSupplier);
        assetPackServiceImpl = ProviderUtils.asSupplier(serviceImplFactory);
        LocalTestingDirProvider testingDirProvider = new LocalTestingDirProvider(appContext);
        localTestingDir = ProviderUtils.asSupplier(testingDirProvider);
        // Created empty so consumers below can hold it before its real source exists. Its delegate
        // is set only at the end, because that source needs localTestingService, which itself needs
        // listenerRegistry.
        assetPackService = new DelegatingProvider<>();
        Supplier ioExecutorSupplier = ioExecutor = ProviderUtils.asSupplier(BackgroundExecutorHolder.getInstance());
        // sessionStore is the first consumer handed the still-empty assetPackService holder.
        sessionStore = ProviderUtils.asSupplier(new SessionStoreProvider(assetPackStorage, assetPackService, progressTracker, ioExecutorSupplier));
        // Empty placeholder that breaks a cycle. fileHandlerFactory needs listenerRegistry, and
        // listenerRegistry's real provider needs extractionLoop, which in turn needs
        // fileExtractionHandler.
        DelegatingProvider registryDelegate = (DelegatingProvider) (listenerRegistry = new DelegatingProvider<>());
        // registryDelegate is the same object as listenerRegistry, so this factory receives the
        // placeholder before the placeholder has a source.
        FileExtractionHandlerFactory fileHandlerFactory = new FileExtractionHandlerFactory(assetPackStorage, assetPackService, registryDelegate, progressTracker);
        fileExtractionHandler = ProviderUtils.asSupplier(fileHandlerFactory);
        SliceVerificationHandlerFactory verificationHandlerFactory = new SliceVerificationHandlerFactory(assetPackStorage);
        sliceVerificationHandler = ProviderUtils.asSupplier(verificationHandlerFactory);
        ZipExtractionHandlerFactory zipHandlerFactory = new ZipExtractionHandlerFactory(assetPackStorage);
        zipExtractionHandler = ProviderUtils.asSupplier(zipHandlerFactory);
        Supplier settingsSupplier = settingsStore = ProviderUtils.asSupplier(StoreFactory.getInstance());
        // The move task is the only consumer here that receives both sessionStore and
        // settingsStore.
        PackMoveTaskFactory moveTaskFactory = new PackMoveTaskFactory(assetPackStorage, assetPackService, sessionStore, ioExecutor, progressTracker, settingsSupplier);
        packMoveTask = ProviderUtils.asSupplier(moveTaskFactory);
        PatchHandlerFactory patchHandlerFactory = new PatchHandlerFactory(assetPackStorage, assetPackService);
        patchHandler = ProviderUtils.asSupplier(patchHandlerFactory);
        // The extractor needs only the pack service, and its supplier then feeds
        // SessionManagerProvider together with sessionStore and assetPackStorage.
        ExtractorImplFactory extractorFactory = new ExtractorImplFactory(assetPackService);
        Supplier extractorSupplier = extractorImpl = ProviderUtils.asSupplier(extractorFactory);
        SessionManagerProvider sessionManagerProvider = new SessionManagerProvider(sessionStore, assetPackStorage, extractorSupplier);
        Supplier sessionManagerSupplier = sessionManager = ProviderUtils.asSupplier(sessionManagerProvider);
        // The loop receives the handler, move task, patch and session suppliers built just above,
        // which is why extractionLoop can only be assigned at this point.
        ExtractionLoopProvider loopProvider = new ExtractionLoopProvider(sessionStore, assetPackService, fileExtractionHandler, sliceVerificationHandler, zipExtractionHandler, packMoveTask, patchHandler, sessionManagerSupplier);
        extractionLoop = ProviderUtils.asSupplier(loopProvider);
        intentHandler = ProviderUtils.asSupplier(IntentHandlerFactoryHolder.getInstance());
        Supplier updateListenerExecutorSupplier = updateListenerExecutor = ProviderUtils.asSupplier(UpdateListenerExecutorHolder.getInstance());
        // Completes the listenerRegistry cycle. This must stay after extractionLoop is assigned,
        // since the provider captures that field's current value.
        DelegatingProvider.setDelegate(listenerRegistry, ProviderUtils.asSupplier(new ListenerRegistryFactory(appContext, sessionStore, extractionLoop, assetPackService, progressTracker, intentHandler, ioExecutor, updateListenerExecutorSupplier)));
        // Uses listenerRegistry after its delegate was set on the line before, together with the
        // testing directory and version source suppliers.
        LocalTestingAssetPackServiceFactory localTestingServiceFactory = new LocalTestingAssetPackServiceFactory(localTestingDir, listenerRegistry, progressTracker, appContext, appVersionSource, ioExecutor);
        Supplier localTestingServiceSupplier = localTestingService = ProviderUtils.asSupplier(localTestingServiceFactory);
        // Receives both the regular service implementation supplier and the local testing
        // supplier.
        AssetPackServiceFactory assetPackServiceProvider = new AssetPackServiceFactory(appContext, assetPackServiceImpl, localTestingServiceSupplier);
        // Completes assetPackService only after localTestingService exists. Nothing in this
        // constructor calls get() on assetPackService or listenerRegistry before their delegates
        // are set.
        DelegatingProvider.setDelegate(assetPackService, ProviderUtils.asSupplier(assetPackServiceProvider));
        // The reader supplier is built from appContext through AssetsReaderProvider.create.
        Supplier readerSupplier = assetsReader = ProviderUtils.asSupplier(AssetsReaderProvider.create(appContext));
        // Collects nine suppliers, including both completed delegates, so the manager depends on
        // nearly the whole graph built above.
        AssetPackManagerFactory managerFactory = new AssetPackManagerFactory(assetPackStorage, assetPackService, listenerRegistry, readerSupplier, sessionStore, progressTracker, intentHandler, ioExecutor, settingsStore);
        Supplier managerSupplier = ProviderUtils.asSupplier(managerFactory);
        // The manager is handed out through the provider that enables the service component.
        ExtractionServiceProvider serviceProvider = new ExtractionServiceProvider(managerSupplier, appContext);
        // assetPackManager holds the ExtractionServiceProvider wrapper, so the manager is reached
        // only through that provider and not through managerSupplier directly.
        assetPackManager = ProviderUtils.asSupplier(serviceProvider);
    }

    // Fills the service's dependencies.
    @Override
    public final void onServiceReady(AssetPackExtractionService service) {
        // The context is obtained from the stored reader through the static
        // ContextProvider.getContext, not through appContext.get().
        service.context = ContextProvider.getContext(localTestingDirReader);
        // The manager and storage are resolved through their suppliers here, when the service is
        // ready, not when the component is constructed.
        service.assetPackManager = assetPackManager.get();
        service.assetPackStorage = assetPackStorage.get();
    }
}
