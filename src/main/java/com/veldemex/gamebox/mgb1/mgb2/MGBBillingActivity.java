/*
 * Shows a billing screen whose content depends on a flag read from BillingHelper. onCreate binds
 * the layout, sets up the toolbar and starts billing, and onDestroy releases it. Each onResume
 * runs BillingHelper's background step and then calls updateBillingState from its callback. When
 * the flag is set, that method hides the purchase content; otherwise it wires four buttons to
 * restore or buy calls, each with a fixed product id.
 */
package com.veldemex.gamebox.mgb1.mgb2;

import app.common.DialogUtils;
import app.common.VoidAction;
import billing.google.BillingHelper;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.veldemex.gamebox.R;
import com.veldemex.gamebox.databinding.AbcMgbActivityBillingBinding;

public class MGBBillingActivity
            extends AppCompatActivity
{
    /**
     * Assigned in onCreate; updateBillingState reads the title, content layout and four buttons
     * from it, so it must not run before onCreate.
     */
    public AbcMgbActivityBillingBinding binding;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.abc_mgb_activity_billing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        DialogUtils.setupToolbar(this, toolbar, true);

        // Paired with BillingHelper.release in onDestroy, so each created instance sets up billing
        // once and releases it once.
        BillingHelper.setupBilling(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_activity_billing, menu);
        return true;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();

        BillingHelper.release(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // android.R.id.home is the toolbar's home or up button; finishing the activity goes back
        // to the previous screen.
        if (id == android.R.id.home)
        {
            finish();
            return true;
        }
        else if (id == R.id.action_settings)
        {
            DialogUtils.showStringToast(this, R.string.action_settings_activityBilling);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // The state is checked again on every resume, not only on create, so a flag that changed
        // while the screen was away shows up on return. The UI update runs only in the callback,
        // after the background step is done.
        BillingHelper.runInBackgroundThenCheck(this, new VoidAction()
        {
            @Override
            public void execute()
            {
                MGBBillingActivity.this.updateBillingState();
            }
        });
    }


    /**
     * Listeners are attached only in the else branch and are set again on every call, each time
     * replacing the previous one. While the flag is set, the buttons sit inside hidden content and
     * keep whatever listeners they had before.
     */
    public final void updateBillingState()
    {
        if (BillingHelper.isVersionFlagSet(this))
        {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
        }
        else
        {
            binding.titleText.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);

            binding.tertiaryButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The tertiary, restore and secondary buttons all call restoreProduct, with
                    // the quarter, week and year ids. Only the primary button calls buyProduct,
                    // with the in-app id.
                    BillingHelper.restoreProduct(MGBBillingActivity.this, "mgb_subs_quarter_mgb");
                }
            });

            binding.restoreButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    BillingHelper.restoreProduct(MGBBillingActivity.this, "mgb_subs_week_mgb");
                }
            });

            binding.secondaryButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    BillingHelper.restoreProduct(MGBBillingActivity.this, "mgb_subs_year_mgb");
                }
            });

            binding.primaryButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    BillingHelper.buyProduct(MGBBillingActivity.this, "mgb_inapp_mgb");
                }
            });
        }
    }
}
