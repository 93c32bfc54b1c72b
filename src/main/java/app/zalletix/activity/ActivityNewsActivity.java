package app.zalletix.activity;

/** 店铺热文 (its content is not part of this program). */
public class ActivityNewsActivity extends TitleActivity {
	public ActivityNewsActivity() {
		super("店铺热文");
	}
}
