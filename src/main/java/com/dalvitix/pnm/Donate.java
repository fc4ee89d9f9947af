/*
 * Shows the donate layout as a static screen with no logic of its own.
 */
package com.dalvitix.pnm;

import android.app.Activity;
import android.os.Bundle;

public class Donate extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.donate);
	}
}
