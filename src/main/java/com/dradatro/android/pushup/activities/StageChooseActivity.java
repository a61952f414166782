/*
 * Lists the stages of the active training plan as equal-width tiles in one row. Each tile is
 * styled as available, locked (pro only) or completed, and gets a click listener carrying the
 * stage's id and number. Stage data, images and the active plan and stage come from the database
 * helper; the upgrade and plan-completion flags come from the view model's app settings. Back is
 * ignored on this screen.
 */
package com.dradatro.android.pushup.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.database.ScreenState;
import com.dradatro.android.pushup.helpers.FitnessConfigHelper;
import com.dradatro.android.pushup.helpers.FormatUtils;
import com.dradatro.android.pushup.model.Stage;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.common.util.DradatroUtils;

import java.util.Iterator;
import java.util.List;

public class StageChooseActivity extends DradatroBaseFragmentActivity {
   private LinearLayout levelsContainer;
   PushUpDatabaseHelper stageManager;
   int currentStage;
   private TextView captionView;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_stage_choose);

      this.stageManager = PushUpDatabaseHelper.getInstance(this.getApplicationContext());
      // A plan id of 0 or less falls back to plan 1.
      this.currentStage = this.stageManager.getActivePlanId();
      if(this.currentStage <= 0) {
         AppConfigAccessor.getInstance();
         this.currentStage = 1;
      }

      this.levelsContainer = (LinearLayout)this.findViewById(R.id.stage_choose_ll_levels);
      this.captionView = (TextView)this.findViewById(R.id.stage_choose_txt_caption);
      this.captionView.setText(this.captionView.getText().toString().toUpperCase());
      this.captionView.setTypeface(FormatUtils.loadTypeface(this));
      // Width 0 with weight 1 makes the tiles share the row width equally; -2 is WRAP_CONTENT
      // height, gravity 1 centers horizontally, and each side gets a 2 dp margin. Every tile uses
      // this same params object.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
      params.leftMargin = DradatroUtils.dpToPx(this.getApplicationContext(), 2.0F);
      params.rightMargin = DradatroUtils.dpToPx(this.getApplicationContext(), 2.0F);
      params.gravity = 1;
      LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
      List<Stage> stages = this.stageManager.getStages(this.currentStage);
      boolean isStageUpgraded = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().isStageUpgraded();
      if(stages != null) {
         Iterator<Stage> iterator = stages.iterator();

         while(iterator.hasNext()) {
            Stage stage = iterator.next();
            // Reset for each tile; it selects which image variant the database returns for the
            // stage.
            ScreenState state = ScreenState.STAGE_CHOOSE;
            View stageView = inflater.inflate(R.layout.stage_choose_item, null);
            stageView.setLayoutParams(params);
            LinearLayout levelContainer = (LinearLayout)stageView.findViewById(R.id.stage_choose_item_ll_container);
            TextView levelDescText = (TextView)stageView.findViewById(R.id.stage_choose_item_txt_level_desc);
            TextView levelText = (TextView)stageView.findViewById(R.id.stage_choose_item_txt_level);
            TextView levelNameText = (TextView)stageView.findViewById(R.id.stage_choose_item_txt_level_name);
            ImageView imageView = (ImageView)stageView.findViewById(R.id.stage_choose_item_img_level);
            ImageView ribbonProImageView = (ImageView)stageView.findViewById(R.id.stage_choose_item_img_ribbon_pro);
            ImageView ribbonCompletedImageView = (ImageView)stageView.findViewById(R.id.stage_choose_item_img_ribbon_completed);
            // Locked tiles get the inactive background, translucent text and the pro ribbon, and
            // switch to the inactive image state.
            if(!FormatUtils.isModeAvailable(stage.getNumber())) {
               levelContainer.setBackgroundResource(R.drawable.background_choose_level_not_active);
               state = ScreenState.STAGE_CHOOSE_INACTIVE;
               int int_alpha_normal = this.getResources().getColor(R.color.black_transparent);
               levelDescText.setTextColor(int_alpha_normal);
               levelText.setTextColor(int_alpha_normal);
               levelNameText.setTextColor(int_alpha_normal);
               ribbonProImageView.setVisibility(View.VISIBLE);
            }

            levelDescText.setTypeface(FormatUtils.loadTypeface(this));
            levelText.setTypeface(FormatUtils.loadTypeface(this));
            levelNameText.setTypeface(FormatUtils.loadTypeface(this));
            // Two-digit zero-padded number, e.g. stage 3 shows "03" and stage 12 shows "12".
            levelText.setText(String.format("%02d", stage.getNumber()));
            levelNameText.setText(stage.getName());
            String resourceName = this.stageManager.getStageImageResource(stage.getId(), state);
            if(resourceName != null) {
               // getIdentifier returns 0 for an unknown name, so a missing drawable leaves the
               // layout's image unchanged.
               int resource = this.getResources().getIdentifier(resourceName, "drawable", this.getPackageName());
               if(resource > 0) {
                  imageView.setImageResource(resource);
               }
            }

            levelDescText.setText(levelDescText.getText().toString().toUpperCase());
            levelNameText.setText(levelNameText.getText().toString().toUpperCase());
            // && binds before ||, so a completed plan marks every tile; otherwise tiles up to the
            // active stage's number are marked, e.g. active stage 2 marks stages 1 and 2. This
            // runs after the locked styling, so the completed background replaces the inactive
            // one.
            if(isStageUpgraded) {
               PushUpDatabaseHelper databaseHelper = PushUpDatabaseHelper.getInstance(this.getApplicationContext());
               Stage activeStage = databaseHelper.getStage(databaseHelper.getActiveStageId());
               if(activeStage != null && activeStage.getNumber() >= stage.getNumber() || PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().isTrainingPlanCompleted()) {
                  levelContainer.setBackgroundResource(R.drawable.background_level_completed);
                  ribbonCompletedImageView.setVisibility(View.VISIBLE);
               }
            }

            stageView.setOnClickListener(new StageClickListener(this, stage.getId(), stage.getNumber()));
            this.levelsContainer.addView(stageView);
         }
      }

      FitnessConfigHelper.getTracker().trackScreen(this, "level_chooser");
   }

   /**
    * Empty body, so the back key does nothing here.
    */
   public void onBackPressed() {
   }

   protected void onStart() {
      super.onStart();
      FitnessConfigHelper.getTracker().startTracking(this);
   }

   protected void onStop() {
      super.onStop();
      FitnessConfigHelper.getTracker().stopTracking(this);
   }

   protected void onResume() {
      super.onResume();
      FacebookHelper.publishInstall(this);
   }
}
