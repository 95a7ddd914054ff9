/*
 * Runs the inherited SPMainActivity onCreate, then passes itself to
 * CommonUtils.loadConfigAndStart, adding nothing else.
 */
package com.veldemex.gamebox.mgb1.mgb9;

import android.os.Bundle;

import com.veldemex.gamebox.mgb1.mgb1.SPMainActivity;
import com.veldemex.gamebox.mgb3.CommonUtils;

public class MGBLandActivity extends SPMainActivity {

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.loadConfigAndStart(this);
	}
}
