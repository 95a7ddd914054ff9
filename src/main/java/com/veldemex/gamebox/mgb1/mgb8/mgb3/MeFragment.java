/*
 * Builds the "me" page: settings, share, favorites, privacy and login entries that all go through
 * one click listener which dispatches on view id. initViews looks up the views and stores the
 * login, logout and status views in fields. updateLoginState later reads those fields to show one
 * of the two entries and a matching status text from the billing version flag. That update runs in
 * onResume, so the flag is reread every time the page comes back to the front, for example after
 * the billing screen started by the login entry closes.
 */
package com.veldemex.gamebox.mgb1.mgb8.mgb3;

import app.common.DialogUtils;
import billing.google.BillingHelper;
import ads.mediation.AdCallback;

import com.veldemex.gamebox.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.veldemex.gamebox.mgb1.mgb4.MGBEmulatorSettingActivity;
import com.veldemex.gamebox.mgb1.mgb5.MGBFavoriteActivity;
import com.veldemex.gamebox.mgb3.CommonUtils;

public class MeFragment extends Fragment
{
    /**
     * Assigned in initViews during onCreateView; updateLoginState needs them, and onResume always
     * follows onCreateView in the fragment lifecycle.
     */
    public AppCompatTextView statusText;
    public View loginEntry;
    public View logoutEntry;

    public static MeFragment newInstance()
    {
        return new MeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.mgb_activity_home_me_layout, container, false);

        initViews(view);

        return view;
    }

    public final void initViews(View view)
    {
        // Each button gets the same listener; the view id decides the action.
        view.findViewById(R.id.btn_emulator_setting).setOnClickListener(clickListener);

        view.findViewById(R.id.btn_share).setOnClickListener(clickListener);

        view.findViewById(R.id.btn_favorites).setOnClickListener(clickListener);

        view.findViewById(R.id.btn_privacy).setOnClickListener(clickListener);

        ((AppCompatTextView) view.findViewById(R.id.app_version)).setText("6.6.0");

        loginEntry = view.findViewById(R.id.btn_login);
        loginEntry.setOnClickListener(clickListener);

        // Only its visibility is changed here; no click listener is set on it in this class.
        logoutEntry = view.findViewById(R.id.btn_logout);

        statusText = view.findViewById(R.id.account_status);
    }

    public final void updateLoginState()
    {
        // Flag set: login hidden, logout shown, the "pro, no ad" text; flag clear: the reverse,
        // with the "not logged in" text.
        boolean pro = BillingHelper.isVersionFlagSet(getContext());
        loginEntry.setVisibility(pro ? View.GONE : View.VISIBLE);
        logoutEntry.setVisibility(pro ? View.VISIBLE : View.GONE);

        statusText.setText(pro ? R.string.mega_str_me_pro_no_ad : R.string.mega_str_me_status_no_login);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        updateLoginState();
    }

    /**
     * A field initializer runs during construction, before onCreateView, so initViews never passes
     * a null listener.
     */
    public View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View view)
        {
            int id = view.getId();
            // An id not matched by any branch does nothing.
            if (id == R.id.btn_emulator_setting)
            {
                // Same flow as the home header's button: the dialog's callback opens the settings
                // screen regardless of its result flag.
                DialogUtils.showWatchVideoDialog(getActivity(), new AdCallback()
                {
                    @Override
                    public void onAdResult(boolean result)
                    {
                        view.getContext().startActivity(new Intent(view.getContext(), MGBEmulatorSettingActivity.class));
                    }
                }, true);

            } else if (id == R.id.btn_share)
            {
                CommonUtils.shareApp(getActivity());
            } else if (id == R.id.btn_favorites)
            {
                startActivity(new Intent(view.getContext(), MGBFavoriteActivity.class));
            } else if (id == R.id.btn_login)
            {
                BillingHelper.startBillingActivity(view.getContext());
            } else if (id == R.id.btn_privacy)
            {
                // The OK button has a null listener, so pressing it only dismisses the dialog.
                new AlertDialog.Builder(view.getContext())
                        .setTitle(R.string.mega_data_privacy)
                        .setMessage(R.string.mega_data_privacy_info)
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
            }
        }
    };
}
