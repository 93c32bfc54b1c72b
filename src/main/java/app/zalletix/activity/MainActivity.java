package app.zalletix.activity;

import android.os.Bundle;
import android.os.Handler;

import app.zalletix.a15464.R;

import com.android.laidianyi.common.CustomerHolder;
import com.android.laidianyi.fragment.HomeFragment;
import com.u1city.module.base.BaseActivity;

/** Launcher: hosts the home tab and asks for the daily sign-in once. */
public class MainActivity extends BaseActivity {
	private HomeFragment homeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_main, 0);
	}

	@Override
	public void initView() {
		super.initView();
		homeFragment = new HomeFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.main_container, homeFragment).commit();
		// Posted so that it runs once the screen is up and the fragment's view exists.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (homeFragment.getView() != null && CustomerHolder.customer != null) {
					homeFragment.signinData();
				}
			}
		});
	}

	public int getCurrentTab() {
		return 0;
	}
}
