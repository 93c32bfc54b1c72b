package app.zalletix.activity;

/** 积分兑换 (its content is not part of this program). */
public class IntegralExchangeActivity extends TitleActivity {
	public IntegralExchangeActivity() {
		super("积分兑换");
	}
}
