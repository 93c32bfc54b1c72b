/*
 * Shows a titled screen holding one coupon list fragment, placed in main_container when the view
 * is built; getShareUtil returns a new ShareUtil for this activity on every call.
 */
package app.zalletix.activity;

import app.zalletix.a15464.R;

import com.android.laidianyi.common.ShareUtil;
import com.android.laidianyi.fragment.VouchersListNewFragment;

/** 福利券: the welfare coupon list alone. */
public class FuVoucherActivity extends TitleActivity {
	public FuVoucherActivity() {
		super("福利券");
	}

	@Override
	public void initView() {
		super.initView();
		VouchersListNewFragment fragment = new VouchersListNewFragment();
		fragment.setPage(-1, 5);
		getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
	}

	public ShareUtil getShareUtil() {
		return new ShareUtil(this);
	}
}
