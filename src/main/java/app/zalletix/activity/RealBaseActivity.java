package app.zalletix.activity;

import com.u1city.module.base.BaseActivity;

/** The app's own activity base. */
public class RealBaseActivity extends BaseActivity {
}
