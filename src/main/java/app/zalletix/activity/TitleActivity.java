/*
 * Base for the titled screens: each subclass passes its title and, optionally, a content layout,
 * which onCreate hands to the base activity together with the title_default bar. initView then
 * fills in the title and makes the back button finish with the base's animation.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15464.R;

/** A screen under title_default: its title, a back button and its content layout. */
abstract class TitleActivity extends RealBaseActivity {
	private final String title;
	private final int layout;

	TitleActivity(String title) {
		this(title, R.layout.activity_main);
	}

	TitleActivity(String title, int layout) {
		this.title = title;
		this.layout = layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, layout, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.tv_title)).setText(title);
		findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAnimation();
			}
		});
	}
}
