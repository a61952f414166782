/*
 * Shows a how-to screen before a training mode starts. The mode comes from the "pushUpType" extra,
 * or is RECORD when there are no extras at all. Continue starts that mode and closes the screen.
 * If the user has unticked the checkbox, Continue also records that the dialog has been dismissed.
 */
package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.database.LaunchPreferences;
import com.dradatro.android.pushup.helpers.FitnessConfigHelper;
import com.dradatro.android.pushup.helpers.FormatUtils;
import com.dradatro.android.pushup.progf.R;

import java.text.NumberFormat;

/**
 * The dialog that shows how to use the app.
 */
public class UsageDialogActivity extends Activity
{
    private boolean	checkboxChecked;
    private TrainingMode pushUpType;

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_usage);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            pushUpType = (TrainingMode) extras.getSerializable("pushUpType");
        }
        else {
            pushUpType = TrainingMode.RECORD;
        }

        // The cast requires the project configuration to be a FitnessAppConfiguration.
        FitnessAppConfiguration config = (FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration();

        TextView txtTitle = (TextView) findViewById(R.id.dialog_usage_txt_title);
        TextView txtDescription  = (TextView) findViewById(R.id.dialog_usage_txt_description);
        ImageView imageView = (ImageView) findViewById(R.id.dialog_usage_img);

		// localize text
		if (txtTitle != null) {
			// The null checks let a layout that lacks one of these views still load; the title is
			// filled with the number 10 in the default locale's number format.
			txtTitle.setText(this.getString(R.string.dialog_howto_title, NumberFormat.getInstance().format(10)));
		}
        if (txtDescription != null) {
            txtDescription.setText(config.getTutorialDescriptionResId());
        }
        if (imageView != null) {
            imageView.setImageResource(R.drawable.usage);
        }

		// initially checked
		checkboxChecked = true;
		FitnessConfigHelper.getTracker().trackScreen(this, "howto");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		FitnessConfigHelper.getTracker().onActivityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FitnessConfigHelper.getTracker().onActivityStop(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		FacebookHelper.publishInstall(this);
	}

	/**
	 * continue button pressed - finish activity and mark dialog as closed if user made it so
	 */
	public void onDialogContinueClick(View view)
	{
		if (!checkboxChecked) {
			// Only an unticked box dismisses the dialog; a ticked box leaves the preference
			// unchanged.
			LaunchPreferences.getInstance(getApplicationContext()).dismissUsageDialog();
		}
        FormatUtils.startTrainingMode(this, pushUpType);
		// The mode is started before this screen finishes.
		finish();
	}

	/**
	 * the check box was clicked to disable the dialog
	 */
	public void onDialogCheckboxClick(View view)
	{
		checkboxChecked = !checkboxChecked;
	}
}
