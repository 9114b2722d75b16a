package com.dorrobex.GdtBanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks the user for the runtime permissions the ad SDK needs, then finishes with RESULT_OK and the
 * boolean extra "status": true when all of them are granted.
 */
public class RequestPermissionActivity extends Activity {
	
	static final int REQUEST_CODE_PERMISSIONS = 1;
	
	static final String[] PERMISSIONS = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		for (String permission : PERMISSIONS) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(PERMISSIONS, REQUEST_CODE_PERMISSIONS);
				return;
			}
		}
		// All are granted already: no dialog.
		finishWithStatus(true);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		finishWithStatus(granted);
	}
	
	private void finishWithStatus(boolean granted) {
		setResult(RESULT_OK, new Intent().putExtra("status", granted));
		finish();
	}
}
