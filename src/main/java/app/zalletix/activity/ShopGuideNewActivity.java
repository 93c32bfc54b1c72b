package app.zalletix.activity;

/** 我的导购 (its content is not part of this program). */
public class ShopGuideNewActivity extends TitleActivity {
	public ShopGuideNewActivity() {
		super("我的导购");
	}
}
