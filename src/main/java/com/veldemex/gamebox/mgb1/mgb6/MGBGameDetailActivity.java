/*
 * Shows one game's detail screen, fed by the view model's info LiveData, and drives its download
 * and install buttons from a shared Fetch download queue. The observer set up in onCreate rebuilds
 * the views and the download request only when a record with a different game uid arrives, and
 * rebinds the model and status icon on every emission. The request field is the shared state
 * behind every download action: it is built from the record, replaced by the Request Fetch returns
 * on enqueue, and each pause, resume, retry or observer call does nothing while it is null. The
 * activity observes that download between onResume and onPause, and onChanged drops updates for
 * other ids or after onDestroy.
 */
package com.veldemex.gamebox.mgb1.mgb6;

import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Func2;
import app.download.fetch.FetchProvider;
import app.data.model.CommonHelper;
import app.ui.core.binding.image.ImageBindingAdapter;
import logging.core.Logger;

import app.common.AppConfig;
import app.common.DialogUtils;
import app.common.DownloadHelper;
import app.common.EmulatorLauncher;
import billing.google.BillingHelper;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.ads.AdRequest;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.veldemex.gamebox.R;
import com.veldemex.gamebox.databinding.AbcMgbActivityGameDetailBinding;
import com.veldemex.gamebox.mgb3.CommonUtils;
import com.veldemex.gamebox.mgb4.mgb1.ProgressButton;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.FetchObserver;
import com.tonyodev.fetch2core.Reason;

/**
 * Registers itself as the download listener in attachFetchListener and gets updates through
 * onChanged(Download, Reason).
 */
public class MGBGameDetailActivity extends AppCompatActivity implements FetchObserver<Download>, View.OnClickListener {

    public GameDetailViewModel viewModel;

    /**
     * Null until a record with a valid URL arrives or a link fetch succeeds; after a successful
     * enqueue it holds the Request Fetch handed back.
     */
    public Request request;

    public boolean destroyed = false;

    public AbcMgbActivityGameDetailBinding binding;

    /**
     * Called from onResume, retryDownload and the button's resume and retry handlers; before a
     * request exists it does nothing.
     */
    public final void attachFetchListener(){
        if(hasActiveRequest()) {
            FetchProvider.INSTANCE.getFetch().addObserver(request.getId(), this);
        }
    }

    /**
     * Builds the request from the record, then asks Fetch for an existing download with that id. A
     * completed one shows the install button; any other result, including null when nothing was
     * queued yet, shows the download button, re-enqueues it if DownloadHelper reports it in
     * progress, and has the progress button mirror its state.
     */
    public final void onDownloadInfoChanged(CommonHelper information){
        if(DownloadHelper.hasValidUrl(information)) {
            request = DownloadHelper.createRequest(information);
            FetchProvider.INSTANCE.getFetch().getDownload(request.getId(), new Func2<Download>() {
                @Override
                public void call(Download result) {
                    if (result != null && result.getStatus() == Status.COMPLETED) {
                        showInstallButton(true);
                    } else {
                        showInstallButton(false);
                        if (DownloadHelper.isInProgress(result)) {
                            retryDownload();
                        }
                        binding.downloadButton.updateFromDownload(result);
                    }
                }
            });
        } else {
            // Without a usable URL the progress button is reset and install is hidden; the request
            // field keeps whatever it held before.
            binding.downloadButton.updateFromDownload(null);
            showInstallButton(false);
        }
    }

    public final boolean isInfoEmpty(){
        // Guard used before every access to the record, since the LiveData is empty until the DAO
        // delivers a value.
        return viewModel == null || viewModel.info == null || viewModel.info.getValue() == null;
    }

    public final boolean hasActiveRequest(){
        return request != null;
    }

    @Override
    public void onChanged(Download download, Reason reason) {
        if (!destroyed && hasActiveRequest()) {
            // Only the current request's download counts; a completed one swaps in the install
            // button, and any other status just updates progress.
            if(request.getId() == download.getId()) {
                if(download.getStatus() == Status.COMPLETED){
                    showInstallButton(true);
                    Logger.logInfo("GameDetailActivity FetchListener onCompleted");
                } else {
                    binding.downloadButton.updateFromDownload(download);
                }
            }
        }
    }

    /**
     * Runs from onResume and whenever a record for a different uid arrives; with no record or no
     * console it returns before touching any view, so the screen stays as laid out.
     */
    public final void updateViews() {
        if(isInfoEmpty()) {
            return;
        }
        String console = viewModel.info.getValue().getConsole();
        if(TextUtils.isEmpty(console)){
            return;
        }
        setTitle(viewModel.info.getValue().getTitle());
        final String romFolder = EmulatorLauncher.getRomFolderName(console);
        // A console with no rom folder name hides the open button completely.
        if (TextUtils.isEmpty(romFolder)) {
            binding.openButton.setVisibility(View.GONE);
        } else {
            binding.openButton.setVisibility(View.VISIBLE);
            binding.openButton.setText(getString(R.string.game_detail_open_with, getString(EmulatorLauncher.getConsoleNameResId(console))));
            binding.openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewModel != null && viewModel.info != null && viewModel.info.getValue() != null) {
                        CommonUtils.openUri(MGBGameDetailActivity.this, "https://www.emulators.example/" + romFolder);
                    }
                }
            });
        }
        boolean premium = BillingHelper.isVersionFlagSet(this);
        // Premium users and promo-blocked devices don't see the button container; the spacer opens
        // the billing screen when tapped.
        binding.buttonContainer.setVisibility(premium || CommonUtils.isPromoBlocked(this) ? View.GONE : View.VISIBLE);
        binding.topSpacer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingHelper.startBillingActivity(v.getContext());
            }
        });
        // Override with promotional
        if (!premium && EmulatorLauncher.DISC_CONSOLES_LIST.contains(console)
                && !EmulatorLauncher.PLUGIN_ID_LIST.contains(viewModel.info.getValue().getGameUid())) {
            // The download click is replaced by a dialog whose button opens billing, so no
            // download starts for these games.
            binding.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showMessageDialog(MGBGameDetailActivity.this, R.string.error_title_not_allowed,
                            getString(R.string.promo_block_message),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BillingHelper.startBillingActivity(v.getContext());
                        }
                    });
                }
            });
        } else {
            // Otherwise the progress button handles its own clicks, which reach the state listener
            // set in onCreate.
            binding.downloadButton.setActivity(this);
            binding.downloadButton.setOnClickListener(binding.downloadButton);
        }
    }

    public final void retryDownload() {
        // The listener is attached before the request is sent, so updates that follow the call
        // reach onChanged.
        attachFetchListener();
        if (hasActiveRequest()) {
            FetchProvider.INSTANCE.getFetch().enqueue(request,
                    new Func<Request>() {
                        @Override
                        public void call(Request it) {
                            // Keeps the field in step with the Request Fetch actually queued.
                            request = it;
                        }
                    },
                    new Func<com.tonyodev.fetch2.Error>() {
                        @Override
                        public void call(com.tonyodev.fetch2.Error error) {
                            // Only a missing file gets a toast; every error, this one included, is
                            // logged.
                            if (error == com.tonyodev.fetch2.Error.FILE_NOT_FOUND) {
                                DialogUtils.showToastAsync(MGBGameDetailActivity.this, R.string.error_file_not_found);
                            }
                            Logger.logInfo("GameDetailActivity Error: %1$s", error.toString());
                        }
                    });
        }
    }

    public final void setupToolbar(){
        DialogUtils.setupToolbar(this, binding.toolbar, true);
    }

    public final void showInstallButton(boolean show){
        // INVISIBLE rather than GONE keeps each button's layout space, so the two swap in place.
        binding.installButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        binding.downloadButton.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    public final void updateStatusIcon(){
        try {
            // With no record yet, or an unflagged one, the default icon shows; any failure leaves
            // the icon unchanged.
            binding.shareFab.setImageResource(isInfoEmpty() ? R.drawable.ic_get_app_24dp : viewModel.info.getValue().isFlagged()
                    ? R.drawable.ic_get_app_completed_24dp
                    : R.drawable.ic_get_app_24dp);
        } catch (Exception | Error ignore){
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == binding.shareFab.getId()) {
            // The record's flag flips on a background thread; the icon changes only when the
            // observer below sees the updated record.
            viewModel.toggleFavorite();
        } else if (id == binding.favoriteFab.getId() || id == binding.descriptionText.getId()) {
            if (!isInfoEmpty()) {
                CommonUtils.openUri(MGBGameDetailActivity.this, viewModel.info.getValue().getUrl());
            }
        } else if (id == binding.installButton.getId()) {
            if (!isInfoEmpty()) {
                DialogUtils.showConditionalNotice(this, viewModel.info.getValue());
            }
        } else if (id == binding.iconImage.getId() || id == binding.coverImage.getId()) {
            if (!isInfoEmpty()) {
                try {
                    // Both image taps open the viewer on the icon image view with the record's
                    // image URL; failures to build or show it are ignored.
                    XPopup.Builder builder = new XPopup.Builder(this);
                    ImageViewerPopupView imageViewerPopupView = new ImageViewerPopupView(this);
                    imageViewerPopupView.setSingleSrcView(binding.iconImage, viewModel.info.getValue().getImageUrl());
                    imageViewerPopupView.isShowPlaceholder(false);
                    imageViewerPopupView.setXPopupImageLoader(new ImageBindingAdapter.DefaultImageAdapter());
                    builder.asCustom(imageViewerPopupView);
                    imageViewerPopupView.show();
                } catch (Exception | Error ignore){}
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;

        final String uid = getIntent().getStringExtra("EXTRA_GAME_UID");
        // Without a uid the screen closes before the binding or view model exist, so nothing below
        // runs.
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.abc_mgb_activity_game_detail);
        binding.setLifecycleOwner(this);
        binding.favoriteFab.setOnClickListener(this);
        binding.installButton.setOnClickListener(this);
        binding.shareFab.setOnClickListener(this);
        binding.descriptionText.setOnClickListener(this);
        binding.coverImage.setOnClickListener(this);
        binding.iconImage.setOnClickListener(this);

        // loadDetail runs on every onCreate, so a new LiveData is loaded even when the provider
        // returns an existing view model.
        viewModel = ViewModelProviders.of(this).get(GameDetailViewModel.class);
        viewModel.loadDetail(uid);

        setupToolbar();

        binding.downloadButton.setStateChangeListener(new ProgressButton.StateChangeListener() {
            @Override
            public void onStart() {
                // A record that already has a valid URL is queued directly; otherwise a link is
                // fetched first.
                if(DownloadHelper.hasValidUrl(viewModel.info.getValue())){
                    retryDownload();
                } else {
                    viewModel.fetchDownloadLink(new GameDetailViewModel.LinkCallback() {
                        @Override
                        public void onLinkReady(String link) {
                            if (!TextUtils.isEmpty(link)) {
                                CommonHelper updated = viewModel.info.getValue();
                                // The link is written into the record object the LiveData
                                // currently holds, so the request is built from the updated
                                // record.
                                updated.setDownloadLink(link);
                                request = DownloadHelper.createRequest(updated);
                                retryDownload();
                            }
                        }
                    });
                }
            }

            @Override
            public void onPause() {
                // Pause, resume and retry all act on the current request's id and do nothing
                // before one exists.
                if (hasActiveRequest()) {
                    FetchProvider.INSTANCE.getFetch().pause(request.getId());
                }
            }

            @Override
            public void onResume() {
                attachFetchListener();
                if (hasActiveRequest()) {
                    FetchProvider.INSTANCE.getFetch().resume(request.getId());
                }
            }

            @Override
            public void onRetry() {
                attachFetchListener();
                if (hasActiveRequest()) {
                    FetchProvider.INSTANCE.getFetch().retry(request.getId());
                }
            }

            @Override
            public void onComplete() {

            }
        });

        viewModel.info.observe(this, new Observer<CommonHelper>() {
            @Override
            public void onChanged(CommonHelper information) {
                // Uids are compared ignoring case; a repeat emission for the same game, such as
                // after toggling the flag, only rebinds the model and refreshes the icon, without
                // rebuilding views or the request. For example, toggling on uid "abc" emits "abc"
                // again, so the first branch is skipped.
                if (binding.getDetailModel() == null || !information.getGameUid().equalsIgnoreCase(binding.getDetailModel().getGameUid())) {
                    updateViews();
                    onDownloadInfoChanged(information);
                }
                binding.setDetailModel(information);
                updateStatusIcon();
            }
        });

        // Sets the default icon before any record has arrived.
        updateStatusIcon();

        // Banner ad, unless promotions are blocked
        if (!CommonUtils.isPromoBlocked(this)) {
            // The ad shows only when the config flag is on, and load failures are ignored; on
            // promo-blocked devices the ad view keeps its layout visibility.
            if(AppConfig.enabled){
                binding.adView.setVisibility(View.VISIBLE);
                try {
                    binding.adView.loadAd(new AdRequest.Builder().build());
                } catch (Error|Exception ignore){
                }
            } else {
                binding.adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.abc_mgb_menu_game_detail, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked by onChanged so late download updates are dropped.
        destroyed = true;
        Logger.logInfo("GameDetailActivity onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Home closes the screen; both branches still return the superclass result.
        if(id == android.R.id.home){
            finish();
        } else if(id == R.id.action_share){
            CommonUtils.shareApp(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The observer is dropped while the screen is paused, so progress updates in that time are
        // missed until onResume attaches it again.
        if (hasActiveRequest()) {
            try {
                FetchProvider.INSTANCE.getFetch().removeObserver(request.getId(), this);
            } catch (Exception | Error ignore){}
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the views before observing again, so gates such as the premium check are
        // re-evaluated, for example after the user returns from the billing screen.
        updateViews();
        attachFetchListener();
    }
}
