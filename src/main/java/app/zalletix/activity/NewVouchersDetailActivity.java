package app.zalletix.activity;

/** 券详情 (its content is not part of this program). */
public class NewVouchersDetailActivity extends TitleActivity {
	public NewVouchersDetailActivity() {
		super("券详情");
	}
}
