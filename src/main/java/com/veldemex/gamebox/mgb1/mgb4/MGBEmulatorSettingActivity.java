package com.veldemex.gamebox.mgb1.mgb4;

import app.common.DialogUtils;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldemex.gamebox.R;

/**
 * Lists the platforms and the emulator app each one uses. A row opens the emulator, or its
 * download page when it is not installed.
 */
public class MGBEmulatorSettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_mgb_activity_emulator_setting);
        DialogUtils.setupToolbar(this, findViewById(R.id.toolbar), true);
        setTitle(R.string.title_emulator_setting);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new EmulatorSettingAdapter(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
