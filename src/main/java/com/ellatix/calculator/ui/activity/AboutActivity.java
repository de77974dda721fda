/*
 * Shows the about screen: a fixed version string, a back button and an item that opens the privacy
 * policy in ArticleActivity. onCreate makes the system bar transparent in light mode, sets the
 * layout and only then calls initViews, whose lookups need the views that setContentView creates.
 */
package com.ellatix.calculator.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.config.BaseActivity;
import com.lorretec.config.SystemBarHelper;
import com.ellatix.calculator.R;
import com.ellatix.calculator.ui.activity.web.ArticleActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener{

	/**版本号
	 */
	private TextView versionText;
	private ImageView backButton;
	private RelativeLayout aboutPage;
	private TextView privacyItem;

	private void initViews() {
		this.aboutPage = (RelativeLayout) this.findViewById(R.id.about_page);
		this.backButton = (ImageView) this.findViewById(R.id.back);
		this.backButton.setOnClickListener(this);

		this.privacyItem = (TextView) this.findViewById(R.id.about_item_2);
		this.privacyItem.setOnClickListener(this);

		this.versionText = (TextView) this.findViewById(R.id.version_name);
		this.versionText.setText(getResources().getString(R.string.version) + " " + "1.0.0m");

		View iconView = this.findViewById(R.id.about_icon);
		iconView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Long-pressing the icon rewrites the version text; returning true consumes the
				// press, so no click follows.
				AboutActivity.this.versionText.setText(getResources().getString(R.string.version) + " " + "1.0.0m");
				return true;
			}

		});
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		// NEW_TASK lets callers start this screen from a non-activity context such as a service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.about_item_2:
				// ArticleActivity receives the page title and address under the keys title and
				// content.
				Bundle bundle = new Bundle();
				bundle.putString("title", "《隐私政策》");
				bundle.putString("content", "http://download.vendor.example/resources/com.ellatix.calculator/html/PrivacyPolicy.html");
				Intent intent = new Intent(this, ArticleActivity.class);
				intent.putExtras(bundle);
				AboutActivity.this.startActivity(intent);

				break;

			case R.id.back:
				// Back goes through onBackPressed so it behaves like the system back key.
				AboutActivity.this.onBackPressed();

				break;

			default:

				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarHelper.setTransparent(this, null);
		SystemBarHelper.setLightMode(this);
		
		setContentView(R.layout.activity_about_layout);
		initViews();
	}

}
