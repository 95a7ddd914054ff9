/*
 * Shows a grid of console buttons and opens the game list for whichever console is tapped.
 * bindClickListeners gives every button one shared listener, and openGameList turns the tapped
 * view's id into a console label sent as the "extra_console" extra to MGBGameListActivity. The
 * same 25 button ids appear in both methods, so adding a console means adding its id in both
 * places and in the fragment_console layout.
 */
package com.veldemex.gamebox.mgb1.mgb8.mgb1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.veldemex.gamebox.R;
import com.veldemex.gamebox.mgb1.mgb7.MGBGameListActivity;

public class ConsoleFragment extends Fragment {
    /**
     * One listener instance is shared by every console button; the tapped view's id alone tells
     * them apart.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openGameList(v);
        }
    };

    /**
     * A public no-argument constructor lets the framework recreate the fragment after process
     * death.
     */
    public ConsoleFragment() {

    }

    /**
     * No arguments bundle is attached, since the fragment needs no input.
     */
    public static ConsoleFragment newInstance() {
        ConsoleFragment fragment = new ConsoleFragment();
        return fragment;
    }

    public final void openGameList(View v) {
        // An id that matches no branch keeps this default, so the game list opens for "GB".
        String console = "GB";
        int id = v.getId();
        if (id == R.id.btn_console_2600) {
            console = "2600";
        } else if (id == R.id.btn_console_gba) {
            console = "GBA";
        } else if (id == R.id.btn_console_gbc) {
            console = "GBC";
        } else if (id == R.id.btn_console_gen) {
            console = "Genesis";
        } else if (id == R.id.btn_console_gg) {
            console = "GG";
        } else if (id == R.id.btn_console_msx) {
            console = "MSX";
        } else if (id == R.id.btn_console_msx_x2) {
            console = "MSX 2";
        } else if (id == R.id.btn_console_nes) {
            console = "NES";
        } else if (id == R.id.btn_console_ngp) {
            console = "NGP";
        } else if (id == R.id.btn_console_n64) {
            console = "N64";
        } else if (id == R.id.btn_console_nb) {
            console = "Neo Geo";
        } else if (id == R.id.btn_console_pce) {
            console = "PCE";
        } else if (id == R.id.btn_console_ps) {
            console = "PS";
        } else if (id == R.id.btn_console_ps2) {
            console = "PS2";
        } else if (id == R.id.btn_console_psp) {
            console = "PSP";
        } else if (id == R.id.btn_console_sfc) {
            console = "SNES";
        } else if (id == R.id.btn_console_sms) {
            console = "SMS";
        } else if (id == R.id.btn_console_tg) {
            console = "GB";
        } else if (id == R.id.btn_console_c64) {
            console = "C64";
        } else if (id == R.id.btn_console_dc) {
            console = "DC";
        } else if (id == R.id.btn_console_nds) {
            console = "NDS";
        } else if (id == R.id.btn_console_ngc) {
            console = "GameCube";
        } else if (id == R.id.btn_console_wii) {
            console = "Wii";
        } else if (id == R.id.btn_console_wsc) {
            console = "WSC";
        } else if (id == R.id.btn_console_mame) {
            console = "MAME";
        }

        Context context = getContext();
        // The label is the only data handed to the game list; MGBGameListActivity reads it from
        // the "extra_console" extra.
        Intent intent = new Intent(v.getContext(), MGBGameListActivity.class);
        intent.putExtra("extra_console", console);
        context.startActivity(intent);
    }

    /**
     * Every id here must exist in fragment_console, or findViewById returns null and setting the
     * listener throws.
     */
    public final void bindClickListeners(View rootView) {
        rootView.findViewById(R.id.btn_console_tg).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_2600).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_msx).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_msx_x2).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_ngp).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_pce).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_sms).setOnClickListener(clickListener);

        rootView.findViewById(R.id.btn_console_c64).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_dc).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_gg).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_mame).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_nb).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_ps2).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_wsc).setOnClickListener(clickListener);

        rootView.findViewById(R.id.btn_console_nes).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_sfc).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_gbc).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_gba).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_n64).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_nds).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_ps).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_psp).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_gen).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_ngc).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_console_wii).setOnClickListener(clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_console, container, false);

        bindClickListeners(view);
        return view;
    }
}
