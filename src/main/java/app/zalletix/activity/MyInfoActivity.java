package app.zalletix.activity;

/** 个人资料 (its content is not part of this program). */
public class MyInfoActivity extends TitleActivity {
	public MyInfoActivity() {
		super("个人资料");
	}
}
