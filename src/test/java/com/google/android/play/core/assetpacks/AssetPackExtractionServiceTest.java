/*
 * Tests the asset-pack extraction service and its helpers under Robolectric. setUp clears the
 * static FileUtils instance and the connection handlers, and installs a system package for the
 * store under PLAY_UID. It routes the asset-module bind intent to FakePlayStore and sets the
 * calling uid, so binder calls appear to come from that package. Tests reach the service with raw
 * one-way transactions through call, push session state by broadcast, and use waitFor until the
 * store or the files on disk show the result; RecordingCallback collects the codes the service
 * answers with. The remaining tests drive ExtractorSessionStore, AssetPackServiceImpl,
 * ZipEntryStream and SettingsStore directly.
 */
package com.google.android.play.core.assetpacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Base64;

import app.core.support.ServiceConnectionManager;
import app.oblanex.service.AssetPackServiceImpl;
import app.oblanex.service.AssetPackStorage;
import app.oblanex.service.ExtractorSessionStore;
import app.oblanex.service.FileUtils;
import app.oblanex.service.ZipEntryStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import playcore.settings.SettingsStore;

import vendor.play.core.lib.modules.internal.AssetModuleServiceStub;
import vendor.play.core.lib.modules.internal.IAssetModuleServiceCallback;

/**
 * The Play Store is another program: this test stands in for it. It binds the extraction service,
 * calls it through its binder, sends session updates and serves the asset-module service.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetPackExtractionServiceTest {
    /**
     * The uid given to the store package and set as the calling uid.
     * callerOtherThanPlayStoreIsRefused shows a call from another uid is refused.
     */
    private static final int PLAY_UID = 10777;
    /**
     * The interface token call writes at the start of every transaction parcel.
     */
    private static final String DESCRIPTOR = "com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionService";

    private Application app;
    private int appVersion;
    /**
     * Shared between the bind routing in setUp and the assertions, so the test sees every call the
     * service makes to the store.
     */
    private final FakePlayStore playStore = new FakePlayStore();
    private final RecordingCallback callback = new RecordingCallback();

    @Before
    public void setUp() throws Exception {
        // Clearing the static instance makes the code create a fresh one for this test's
        // application instead of reusing one from an earlier test.
        FileUtils.sInstance = null;
        // Without this, handlers from an earlier test could still hold their connections.
        ServiceConnectionManager.handlersByName.clear();
        app = RuntimeEnvironment.getApplication();
        // The app's versionCode is a path segment in every pack folder
        // (oblanex/<pack>/<appVersion>/<packVersion>), so paths are built from the real value.
        appVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        store.applicationInfo.uid = PLAY_UID;
        store.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        store.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        shadowOf(app.getPackageManager()).installPackage(store);
        // Maps PLAY_UID back to the store package, so a package lookup for the calling uid finds
        // it.
        shadowOf(app.getPackageManager()).setPackagesForUid(PLAY_UID, store.packageName);
        // Any bind with SERVICE_INTENT is handed playStore as its binder, so the service's calls
        // to the store land in FakePlayStore in the same process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(AssetPackServiceImpl.SERVICE_INTENT,
                new ComponentName(store.packageName, "AssetModuleService"), playStore);
        ShadowBinder.setCallingUid(PLAY_UID);
    }

    @Test
    public void sessionFromPlayStoreIsExtractedAndReported() throws Exception {
        // A single slice served as a single chunk: a zip holding one stored entry.
        File zip = new File(app.getCacheDir(), "slice0");
        byte[] content = "level one".getBytes(StandardCharsets.UTF_8);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            putStored(out, "assets/levels/one.txt", content);
        }
        // Index 0 of chunks is the file returned for chunk_number 0.
        playStore.chunks.add(zip);
        IBinder service = bindService();
        // This code 2 call produces the single callback code 2 asserted at the end; the session
        // broadcast adds no callback code.
        call(service, 2, new Bundle());

        // Session keys are flat, with the pack and slice names built into the key, for example
        // "status:pack1" and "chunk_intents:pack1:slice0".
        Bundle session = new Bundle();
        session.putInt("session_id", 7);
        session.putInt("app_version_code", appVersion);
        session.putStringArrayList("pack_names", new ArrayList<>(Arrays.asList("pack1")));
        session.putInt("status:pack1", 3);
        session.putLong("pack_version:pack1", 2);
        session.putStringArrayList("slice_ids:pack1", new ArrayList<>(Arrays.asList("slice0")));
        session.putParcelableArrayList("chunk_intents:pack1:slice0",
                new ArrayList<>(Arrays.asList(new Intent().setData(Uri.parse("content://play/chunk0")))));
        // The hash is SHA-256 over the whole chunk file, encoded as URL-safe Base64 with no
        // padding or line breaks.
        session.putString("uncompressed_hash_sha256:pack1:slice0", Base64.encodeToString(
                MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(zip.toPath())), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        app.sendBroadcast(new Intent("com.google.android.play.core.assetpacks.receiver.ACTION_SESSION_UPDATE")
                .putExtra("com.google.android.play.core.assetpacks.receiver.EXTRA_SESSION_STATE", session));

        // The store hearing notifyModuleCompleted for pack1 is the last step, so waiting for it
        // covers the whole extraction.
        waitFor(() -> playStore.completed.contains("pack1"));
        // The final path is oblanex/<pack>/<appVersion>/<pack_version>/ followed by the entry
        // path; with an app version of 1 that is oblanex/pack1/1/2/assets/levels/one.txt.
        File extracted = new File(app.getFilesDir(), "oblanex/pack1/" + appVersion + "/2/assets/levels/one.txt");
        assertEquals("level one", new String(Files.readAllBytes(extracted.toPath()), StandardCharsets.UTF_8));
        // The staging copy under _tmp for this pack version is gone once the pack is in place.
        assertFalse(new File(app.getFilesDir(), "oblanex/_tmp/pack1/" + appVersion + "/2").exists());
        assertEquals(Arrays.asList(2), callback.codes);
    }

    @Test
    public void syncRemovesPackOfOtherAppVersion() throws Exception {
        // The stale pack uses appVersion + 1, so its version segment is the only thing that
        // differs from the kept pack.
        File stale = new File(app.getFilesDir(), "oblanex/old/" + (appVersion + 1) + "/1/assets");
        File current = new File(app.getFilesDir(), "oblanex/kept/" + appVersion + "/1/assets");
        assertTrue(stale.mkdirs() && current.mkdirs());

        call(bindService(), 2, new Bundle());

        File stalePack = new File(app.getFilesDir(), "oblanex/old");
        // The call is one-way, so the removal may finish after call returns; the whole pack
        // folder, not just its version folder, must disappear.
        waitFor(() -> !stalePack.exists());
        assertTrue(current.exists());
    }

    @Test
    public void clearAssetPackStorageEmptiesIt() throws Exception {
        File pack = new File(app.getFilesDir(), "oblanex/pack1/" + appVersion + "/1/assets");
        assertTrue(pack.mkdirs());

        // Code 3 takes no bundle, so the parcel holds only the token and the callback binder.
        call(bindService(), 3, null);

        // The root oblanex folder itself is removed, not just emptied.
        assertFalse(new File(app.getFilesDir(), "oblanex").exists());
        assertEquals(Arrays.asList(3), callback.codes);
    }

    @Test
    public void callerOtherThanPlayStoreIsRefused() throws Exception {
        File pack = new File(app.getFilesDir(), "oblanex/pack1/" + appVersion + "/1/assets");
        assertTrue(pack.mkdirs());
        IBinder service = bindService();
        // Binding happened under the store's uid; only the following call comes from another uid,
        // and the refusal arrives as callback code 4 with the files left in place.
        ShadowBinder.setCallingUid(12345);

        call(service, 3, null);

        assertTrue(pack.exists());
        assertEquals(Arrays.asList(4), callback.codes);
    }

    @Test
    public void completingAPackWhoseSessionAlreadyEndedChangesNothing() throws Exception {
        // Built directly with null collaborators apart from storage, since only the session
        // bookkeeping and the folders are under test.
        ExtractorSessionStore store = new ExtractorSessionStore(new AssetPackStorage(app, null), null, null, null);
        Bundle session = new Bundle();
        session.putInt("session_id", 8);
        session.putStringArrayList("pack_names", new ArrayList<>(Arrays.asList("pack1")));
        session.putInt("status:pack1", 2);
        session.putLong("pack_version:pack1", 2);
        store.processSessionUpdate(session);
        // as the extraction loop marks a failed session
        store.markSessionFailed(8);
        // The tmp folder for pack version 2 exists, so a completion that did go ahead would have a
        // staged pack to act on.
        File tmp = new File(app.getFilesDir(), "oblanex/_tmp/pack1/" + appVersion + "/2");
        assertTrue(tmp.mkdirs());

        store.completePack("pack1", appVersion, 2);

        // Neither the failed status nor the tmp folder may be changed by a completion that arrives
        // after the session ended.
        assertEquals(5, store.getSessions().get(8).pack.status);
        assertTrue(tmp.exists());
    }

    @Test
    public void aKeepAliveThatFailsCanBeSentAgain() throws Exception {
        // With one failure allowed, the first keepAlive throws RemoteException and the second gets
        // a result.
        playStore.keepAliveFailures = 1;
        AssetPackServiceImpl service = new AssetPackServiceImpl(app, null);

        service.keepAlive();
        // Waits until the store has seen the first call and the service has cleared keptAlive
        // after the failure; only then is the retry sent.
        waitFor(() -> playStore.keepAlives.get() == 1 && !service.keptAlive.get());
        service.keepAlive();

        // A second store call shows that the failed attempt did not leave the service believing it
        // was already kept alive.
        waitFor(() -> playStore.keepAlives.get() == 2);
    }

    @Test
    public void singleByteReadsStopAtTheEntryEnd() throws Exception {
        // Two stored entries whose contents equal their names, so a read that ran past the first
        // entry would return more than "a.txt".
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            putStored(out, "a.txt", "a.txt".getBytes(StandardCharsets.UTF_8));
            putStored(out, "b.txt", "b.txt".getBytes(StandardCharsets.UTF_8));
        }
        ZipEntryStream in = new ZipEntryStream(new ByteArrayInputStream(zip.toByteArray()));
        in.getNextEntry();
        StringBuilder first = new StringBuilder();
        // Reads one byte at a time, which must stop with -1 at the end of the first entry rather
        // than continue into the next entry's header.
        for (int b = in.read(); b != -1; b = in.read()) {
            first.append((char) b);
        }

        assertEquals("a.txt", first.toString());
        // After the first entry has been read to its end, getNextEntry must still find the second
        // header.
        assertEquals("b.txt", in.getNextEntry().getName());
    }

    @Test
    public void aStoredAssetOnlyUpdatesFlagIsRead() {
        SettingsStore settings = new SettingsStore();
        // The raw value is put straight into values, as if loaded from storage, so only the getter
        // is under test.
        settings.values.put("assetOnlyUpdates", true);

        assertTrue(settings.isAssetOnlyUpdates());
    }

    /**
     * STORED entries need their size and CRC set before putNextEntry, or ZipOutputStream throws a
     * ZipException. The content is written unchanged, and the entry is closed by the next
     * putNextEntry or by close.
     */
    private static void putStored(ZipOutputStream out, String name, byte[] content) throws Exception {
        ZipEntry entry = new ZipEntry(name);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(content.length);
        CRC32 crc = new CRC32();
        crc.update(content);
        entry.setCrc(crc.getValue());
        out.putNextEntry(entry);
        out.write(content);
    }

    private IBinder bindService() {
        // Robolectric creates the service and onBind returns its binder; each call builds a new
        // service instance.
        return Robolectric.buildService(AssetPackExtractionService.class).create().get().onBind(new Intent());
    }

    /** One-way call as the Play Store makes it: token, optional bundle, callback binder. */
    private void call(IBinder service, int code, Bundle bundle) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        if (bundle != null) {
            // The leading 1 marks a present Bundle, as AIDL parcels do. For a null bundle no
            // marker is written at all, so the callback binder follows the token directly.
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
        }
        data.writeStrongBinder(callback);
        // FLAG_ONEWAY with a null reply parcel means transact returns no answer; results come back
        // only through the callback binder.
        service.transact(code, data, null, IBinder.FLAG_ONEWAY);
        data.recycle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 seconds in all.
        // The final assert then reports failure if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The Play Store's callback binder: records the answer codes. */
    static final class RecordingCallback extends Binder {
        /**
         * A CopyOnWriteArrayList lets the service append from another thread while the test reads
         * the list.
         */
        final List<Integer> codes = new CopyOnWriteArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Checks the callback interface token, so a transaction sent to the wrong interface
            // throws instead of being recorded.
            data.enforceInterface(
                    "com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
            codes.add(code);
            // Returning true tells the binder the code was handled.
            return true;
        }
    }

    /** The Play Store's asset-module service, serving one chunk per slice from local files. */
    static final class FakePlayStore extends AssetModuleServiceStub {
        /**
         * Indexed by a slice's chunk_number and filled by each test before the service asks for
         * chunks.
         */
        final List<File> chunks = new ArrayList<>();
        /**
         * A thread-safe list, since completions can arrive on a thread other than the test's.
         */
        final List<String> completed = new CopyOnWriteArrayList<>();
        final AtomicInteger keepAlives = new AtomicInteger();
        /**
         * How many leading keepAlive calls throw; keepAlives counts every call, failed ones
         * included.
         */
        int keepAliveFailures;

        @Override
        public void syncPacks(String packageName, Bundle request, IAssetModuleServiceCallback callback) {
            // Answers every sync with an empty list of pack states.
            callback.onStatesReceived(new ArrayList<>());
        }

        @Override
        public void getChunkFileDescriptor(String packageName, Bundle slice, Bundle options,
                IAssetModuleServiceCallback callback) {
            Bundle result = new Bundle();
            try {
                // Opens a read-only descriptor on the local chunk file; an index with no file, or
                // a file that cannot be opened, fails the test through the AssertionError.
                result.putParcelable("chunk_file_descriptor", ParcelFileDescriptor.open(
                        chunks.get(slice.getInt("chunk_number")), ParcelFileDescriptor.MODE_READ_ONLY));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            callback.onTransfer(result, new Bundle());
        }

        @Override
        public void notifyModuleCompleted(String packageName, Bundle module, Bundle options,
                IAssetModuleServiceCallback callback) {
            // Records the pack name, which sessionFromPlayStoreIsExtractedAndReported waits for.
            completed.add(module.getString("module_name"));
            callback.onAcknowledged(7);
        }

        @Override
        public void keepAlive(String packageName, Bundle options, IAssetModuleServiceCallback callback)
                throws RemoteException {
            // With keepAliveFailures at 1, the first call counts 1 ≤ 1 and throws; the second
            // counts 2 > 1 and answers normally.
            if (keepAlives.incrementAndGet() <= keepAliveFailures) {
                throw new RemoteException("store died");
            }
            callback.onKeepAliveResult(new Bundle(), new Bundle());
        }

        @Override
        public void notifyChunkTransferred(String packageName, Bundle slice, Bundle options,
                IAssetModuleServiceCallback callback) {
            callback.onAcknowledged(6);
        }

        @Override
        public void notifySessionFailed(String packageName, Bundle session, Bundle options,
                IAssetModuleServiceCallback callback) {
            callback.onAcknowledged(9);
        }

        @Override
        public void cancelDownloads(String packageName, List<Bundle> modules, Bundle options,
                IAssetModuleServiceCallback callback) {
            callback.onAcknowledged(14);
        }
    }
}
