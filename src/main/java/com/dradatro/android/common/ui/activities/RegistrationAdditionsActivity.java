package com.dradatro.android.common.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.fragments.Validatable;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.webservice.WebService;

/**
 * After a login, asks for what the account still lacks: one page per fragment class the project's
 * features list. Done checks the page and goes on; after the last page the user data is uploaded.
 */
public class RegistrationAdditionsActivity extends DradatroBaseFragmentActivity {
	ViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_additions);
		pager = (ViewPager) findViewById(R.id.registration_additions_pager);
		pager.setAdapter(new AdditionsPagerAdapter(this, this, getSupportFragmentManager(),
				AppState.getInstance().getProjectConfiguration().getFeatures().getLabels()));
		setupActionBar();
	}

	@Override
	public void onDoneClick() {
		// FragmentPagerAdapter tags each page with the pager id and its position.
		Fragment page = getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
		if (page instanceof Validatable && !((Validatable) page).isValid()) {
			return;
		}
		if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		} else {
			WebService.updateUser(WebserviceRequestFactory.createUpdateUserDataRequest(ViewModel.getInstance().getSettingsViewModel().getUserSettings()),
					new UploadUserDataListener(this));
			finish();
		}
	}
}
