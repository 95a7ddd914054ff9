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
    public Supplier<Context> appContext;
    public Supplier<AppVersionSource> packConfig;
    public Supplier<AssetPackStorage> packStore;
    public Supplier<ProgressTracker> packLoader;
    public Supplier<AssetPackServiceImpl> storageDir;
    public Supplier<String> packName;
    public Supplier<AssetPackService> packRegistry;
    public Supplier<Executor> ioExecutor;
    public Supplier<ExtractorSessionStore> packCache;
    public Supplier<ListenerRegistryBroadcastReceiver> extractor;
    public Supplier<FileExtractionHandler> verifier;
    public Supplier<PatchExtractionHandler> notifier;
    public Supplier<ZipExtractionHandler> fileWriter;
    public Supplier<SettingsStore> sessionMap;
    public Supplier<PackMoveTask> downloader;
    public Supplier<MoveHandler> splitter;
    public Supplier<ExtractorImpl> stateStore;
    public Supplier<SessionManager> transferTask;
    public Supplier<ExtractionLoop> manager;
    public Supplier<IntentHandler> serviceFactory;
    public Supplier<Executor> taskExecutor;
    public Supplier<DiskCache> progressTracker;
    public Supplier<AssetsReader> assetsReader;
    public Supplier<AssetPackManager> dispatcher;
    public final LocalTestingDirReader localTestingDirReader;

    /**
     * Construction order matters. Each field is read by later factories at the moment they are
     * built, so a supplier must be assigned before anything that takes it.
     */
    public AssetPackComponent(LocalTestingDirReader localTestingDirReader) {
        this.localTestingDirReader = localTestingDirReader;
        // appContext is built from localTestingDirReader, the same object that onServiceReady
        // reads its context from.
        ContextProvider contextProvider = (ContextProvider) (appContext = new ContextProvider(localTestingDirReader));
        AppVersionSourceFactory configFactory = new AppVersionSourceFactory(contextProvider);
        Supplier configSupplier = packConfig = ProviderUtils.asSupplier(configFactory);
        ExtractionSessionFactory sessionFactory = new ExtractionSessionFactory(appContext, configSupplier);
        packStore = ProviderUtils.asSupplier(sessionFactory);
        Supplier loaderSupplier = packLoader = ProviderUtils.asSupplier(ExtractorFactoryHolder.getInstance());
        AssetPackServiceImplFactory storageFactory = new AssetPackServiceImplFactory(appContext, loaderSupplier);
        storageDir = ProviderUtils.asSupplier(storageFactory);
        LocalTestingDirProvider nameProvider = new LocalTestingDirProvider(appContext);
        packName = ProviderUtils.asSupplier(nameProvider);
        // Created empty so consumers below can hold it before its real source exists. Its delegate
        // is set only at the end, because that source needs progressTracker, which itself needs
        // extractor.
        packRegistry = new DelegatingProvider<>();
        Supplier ioExecutorSupplier = ioExecutor = ProviderUtils.asSupplier(DefaultFactoryHolder.getInstance());
        packCache = ProviderUtils.asSupplier(new SessionStoreProvider(packStore, packRegistry, packLoader, ioExecutorSupplier));
        // Empty placeholder that breaks a cycle. verifierFactory needs extractor, and extractor's
        // real provider needs manager, which in turn needs verifier.
        DelegatingProvider extractorDelegate = (DelegatingProvider) (extractor = new DelegatingProvider<>());
        ServiceFactory verifierFactory = new ServiceFactory(packStore, packRegistry, extractorDelegate, packLoader);
        verifier = ProviderUtils.asSupplier(verifierFactory);
        NotifierProvider notifierProvider = new NotifierProvider(packStore);
        notifier = ProviderUtils.asSupplier(notifierProvider);
        FileWriterProvider fileWriterProvider = new FileWriterProvider(packStore);
        fileWriter = ProviderUtils.asSupplier(fileWriterProvider);
        Supplier sessionMapSupplier = sessionMap = ProviderUtils.asSupplier(StoreFactory.getHolder());
        PackMoveTaskFactory downloaderProvider = new PackMoveTaskFactory(packStore, packRegistry, packCache, ioExecutor, packLoader, sessionMapSupplier);
        downloader = ProviderUtils.asSupplier(downloaderProvider);
        PackTaskFactory taskFactory = new PackTaskFactory(packStore, packRegistry);
        splitter = ProviderUtils.asSupplier(taskFactory);
        ProviderWrapper stateWrapper = new ProviderWrapper(packRegistry);
        Supplier stateSupplier = stateStore = ProviderUtils.asSupplier(stateWrapper);
        SessionManagerProvider sessionManagerProvider = new SessionManagerProvider(packCache, packStore, stateSupplier);
        Supplier sessionManagerSupplier = transferTask = ProviderUtils.asSupplier(sessionManagerProvider);
        ExtractionLoopProvider loopProvider = new ExtractionLoopProvider(packCache, packRegistry, verifier, notifier, fileWriter, downloader, splitter, sessionManagerSupplier);
        manager = ProviderUtils.asSupplier(loopProvider);
        serviceFactory = ProviderUtils.asSupplier(TaskFactoryHolder.getInstance());
        Supplier taskExecutorSupplier = taskExecutor = ProviderUtils.asSupplier(UpdateListenerExecutorHolder.getInstance());
        // Completes the extractor cycle. This must stay after manager is assigned, since the
        // provider captures that field's current value.
        DelegatingProvider.setDelegate(extractor, ProviderUtils.asSupplier(new AssetPackServiceImplProvider(appContext, packCache, manager, packRegistry, packLoader, serviceFactory, ioExecutor, taskExecutorSupplier)));
        DiskCacheFactory cacheFactory = new DiskCacheFactory(packName, extractor, packLoader, appContext, packConfig, ioExecutor);
        Supplier trackerSupplier = progressTracker = ProviderUtils.asSupplier(cacheFactory);
        TestingAwareManagerProvider managerProvider = new TestingAwareManagerProvider(appContext, storageDir, trackerSupplier);
        // Completes packRegistry only after progressTracker exists. Nothing in this constructor
        // calls get() on packRegistry or extractor before their delegates are set.
        DelegatingProvider.setDelegate(packRegistry, ProviderUtils.asSupplier(managerProvider));
        Supplier readerSupplier = assetsReader = ProviderUtils.asSupplier(AssetsReaderProvider.create(appContext));
        AssetPackManagerFactory dispatcherFactory = new AssetPackManagerFactory(packStore, packRegistry, extractor, readerSupplier, packCache, packLoader, serviceFactory, ioExecutor, sessionMap);
        Supplier dispatcherSupplier = ProviderUtils.asSupplier(dispatcherFactory);
        // The manager is handed out through the provider that enables the service component.
        ExtractionServiceProvider serviceProvider = new ExtractionServiceProvider(dispatcherSupplier, appContext);
        dispatcher = ProviderUtils.asSupplier(serviceProvider);
    }

    // Fills the service's dependencies.
    @Override
    public final void onServiceReady(AssetPackExtractionService service) {
        // Reads the context directly through ContextProvider.getContext rather than
        // appContext.get().
        service.context = ContextProvider.getContext(localTestingDirReader);
        service.assetPackManager = dispatcher.get();
        service.assetPackStorage = packStore.get();
    }
}
