/*
 * Hosts the verify screen: after inflating its layout it installs the toolbar, reuses or adds the
 * VerifyFragment, then builds a VerifyComponent whose presenter is stored here and registers
 * itself on that fragment.
 */
package com.meltara.plugin.signin.verify;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.meltara.plugin.signin.R;
import com.meltara.plugin.signin.SignInApplication;
import com.meltara.plugin.signin.ui.base.BaseActivity;

import java.util.HashMap;

public final class VerifyActivity extends BaseActivity {

	public VerifyPresenter presenter;

	private HashMap viewCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Comes first because the toolbar lookup and the fragment container need the inflated
		// layout.
		setContentView(R.layout.activity_verify);
		initContent();
	}

	private void initContent() {
		setSupportActionBar((Toolbar) findCachedView(R.id.tool_bar));
		VerifyFragment verifyFragment = (VerifyFragment) getSupportFragmentManager().findFragmentById(R.id.content_main);
		// A fragment restored after recreation is reused, so a new one is added only on a fresh
		// start.
		if (verifyFragment == null) {
			verifyFragment = VerifyFragment.Companion.newInstance();
			getSupportFragmentManager().beginTransaction().replace(R.id.content_main, verifyFragment).commit();
		}
		// Done within onCreate so the fragment holds its presenter before its onActivityCreated
		// calls getPresenter, which throws when unset.
		VerifyComponent.builder()
				.appComponent(SignInApplication.getInstance(getApplicationContext()).getAppComponent())
				.viewModule(new VerifyModule(verifyFragment))
				.build()
				.inject(this);
	}

	// Looks a view up by id once and keeps it for later calls.
	public View findCachedView(int viewId) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View) this.viewCache.get(Integer.valueOf(viewId));
		if (view == null) {
			view = this.findViewById(viewId);
			this.viewCache.put(Integer.valueOf(viewId), view);
		}

		return view;
	}
}
