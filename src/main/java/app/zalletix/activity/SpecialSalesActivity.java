package app.zalletix.activity;

/** 特卖专场 (its content is not part of this program). */
public class SpecialSalesActivity extends TitleActivity {
	public SpecialSalesActivity() {
		super("特卖专场");
	}
}
