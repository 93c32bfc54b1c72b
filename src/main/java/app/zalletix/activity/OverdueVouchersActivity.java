package app.zalletix.activity;

/** 即将过期 (its content is not part of this program). */
public class OverdueVouchersActivity extends TitleActivity {
	public OverdueVouchersActivity() {
		super("即将过期");
	}
}
