/*
 * Static helpers for the training screens. They pick the record or training activity from the
 * flavor's orientation string, show banner ads only in non-pro builds, scale and word exercise
 * counts, and compute calories. They also check voice packs on storage, derive the next training
 * date from the stage plan, build a compact date format, and schedule a reminder with an optional
 * calendar entry. Many helpers read shared state from the AppState project configuration (cast to
 * FitnessAppConfiguration) or from the PushUpViewModel settings singleton, so both must be set up
 * before these helpers are called.
 */
package com.dradatro.android.pushup.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.ads.manager.AdManager;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.notification.CalendarEventBuilder;
import com.dradatro.android.common.notification.NotificationScheduler;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.StorageUtils;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.activities.FitnessAppLoginActivity;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.PushUpRecordActivity;
import com.dradatro.android.pushup.activities.PushUpRecordActivityLandscape;
import com.dradatro.android.pushup.activities.PushUpRecordActivityPortrait;
import com.dradatro.android.pushup.activities.PushUpTrainingActivity;
import com.dradatro.android.pushup.activities.PushUpTrainingActivityLandscape;
import com.dradatro.android.pushup.activities.PushUpTrainingActivityPortrait;
import com.dradatro.android.pushup.activities.TrainingMode;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.model.StageDay;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.NotificationSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class FormatUtils extends DradatroUtils {
	/**
	 * Only RECORD and TRAINING launch anything; any other mode, including null, returns without
	 * starting an activity. The orientation string must equal "landscape" exactly, and every other
	 * value picks the portrait activity.
	 */
	public static void startTrainingMode(Activity activity, TrainingMode trainingMode) {
		if (trainingMode == TrainingMode.RECORD) {
			if (activity.getString(R.string.flavor_training_record_orientation).equals("landscape")) {
				activity.startActivity(new Intent(activity.getApplicationContext(), PushUpRecordActivityLandscape.class));
			}
			else {
				activity.startActivity(new Intent(activity.getApplicationContext(), PushUpRecordActivityPortrait.class));
			}
		}
		else if (trainingMode == TrainingMode.TRAINING) {
			if (activity.getString(R.string.flavor_training_record_orientation).equals("landscape")) {
				activity.startActivity(new Intent(activity.getApplicationContext(), PushUpTrainingActivityLandscape.class));
			}
			else {
				activity.startActivity(new Intent(activity.getApplicationContext(), PushUpTrainingActivityPortrait.class));
			}
		}
	}

	/**
	 * Returns null when there is no content view, when the layout has no ad_space container, when
	 * the app is pro, or when anything is thrown during setup. Otherwise it returns the AdManager
	 * after loadAds has run, so callers must treat null as "no ads".
	 */
	public static AdManager initAd(View contentView, Activity activity, String target) {
		if (contentView == null) {
			return null;
		}
		AdManager adManager = null;

		try {
			ViewGroup adSpace = (ViewGroup) contentView.findViewById(R.id.ad_space);
			if (adSpace == null) {
				return null;
			}

			// Pro builds hide the slot with GONE so it takes no layout space; other builds make it
			// visible before the banner set loads into it.
			if (!((FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration()).isProApp()) {
				adSpace.setVisibility(View.VISIBLE);
				AdBannerConfig adBannerConfig = new AdBannerConfig(target);
				adManager = new AdBannerSet(adSpace, activity, adBannerConfig);
				adManager.loadAds();
			} else {
				adSpace.setVisibility(View.GONE);
			}
		} catch (Throwable t) {
			Log.w("dradatroFitnessApps", "initAd", t);
			adManager = null;
		}

		return adManager;
	}

	/**
	 * Multiplies by the configured progress factor and rounds to the nearest int. For example, 10
	 * with a factor of 1.5 gives 15, and 3 with a factor of 0.5 gives 1.5, which rounds to 2.
	 */
	public static int scaleByProgressFactor(int amount) {
		return Math.round(amount * ((FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration()).getProgressFactor());
	}

	/**
	 * Calculates the burned calories depending on the duration and the user settings.
	 * The method uses the following formula: burnedCalories = time in minutes x 0.06 x weight in kg
	 * 
	 * @param duration
	 *            - duration (in milliseconds)
	 * @return calories that have been burned during the session
	 */
	public static int calculateCalories(long duration) {

		int calories = 0;
		float multiplier = 0.06f;

		float weight = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().weight.get().floatValue();
		// Milliseconds become minutes, and weight × 0.06 × minutes is then rounded. For example,
		// 1,800,000 ms is 30 minutes, and at 80 kg that gives 80 × 0.06 × 30 = 144. A zero
		// duration or weight gives 0.
		float durationInMinutes = duration / 60000f;

		calories = Math.round(weight * multiplier * durationInMinutes);

		return calories;
	}

	/**
	 * A language counts as available only when its isAvailable flag is set and it is either built
	 * in or has at least one entry in <storage dir>/voices/pushup/<system name>. A null language
	 * returns false.
	 */
	public static boolean isVoiceLanguageAvailable(VoiceFeedbackLanguageInfo language) {
		boolean isAvailable = false;
		boolean hasSystemFiles = false;
		if (language != null) {
			if (language.isAvailable.get().booleanValue()) {

				String VOICES_FOLDER = "voices";
				String FITNESSAPPS_PROGRAM_FOLDER = "pushup";
				String voicePath = StorageUtils.getDradatroDirectory()
						+ File.separator
						+ VOICES_FOLDER
						+ File.separator
						+ FITNESSAPPS_PROGRAM_FOLDER
						+ File.separator
						+ language.getSystemName();
				if (voicePath != null && voicePath.length() > 0) {
					// Paths on the SD card mount are probed only while external storage is
					// reported available; any other path is listed directly.
					if (voicePath.startsWith("/mnt/sdcard") || voicePath.startsWith("/sdcard")) {
						if (StorageUtils.isExternalStorageAvailable()) {
							File path = new File(voicePath);
							if (path.exists() && path.isDirectory()) {
								File[] audioFiles = path.listFiles();
								if (audioFiles.length > 0) {
									hasSystemFiles = true;
								}
							}
						}
						else {
							hasSystemFiles = false;
						}
					}
					else {
						File path = new File(voicePath);
						if (path.exists() && path.isDirectory()) {
							File[] audioFiles = path.listFiles();
							if (audioFiles.length > 0) {
								hasSystemFiles = true;
							}
						}
					}
				}

				// Built-in languages need no files on storage, so they pass even when their folder
				// is missing or empty.
				if (language.isBuiltIn.get().booleanValue() || hasSystemFiles) {
					isAvailable = true;
				}
			}
		}

		return isAvailable;
	}

	/**
	 * Each call creates a new Typeface from the bundled font asset; nothing is cached here.
	 */
	public static Typeface loadTypeface(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/ChaletComprime-CologneEight.otf");
	}

	/**
	 * With the feature unlocked, every mode is allowed. Otherwise a mode is allowed up to and
	 * including the secondary mode: with a secondary mode of 2, modes 1 and 2 return true and mode
	 * 3 returns false.
	 */
	public static boolean isModeAvailable(int mode) {

		if (com.dradatro.android.pushup.pro.AppConfigAccessor.getInstance().hasFeature()) {
			return true;
		}
		else {
			if (mode <= com.dradatro.android.pushup.pro.AppConfigAccessor.getInstance().getSecondaryMode()) {
				return true;
			}
			else {
				return false;
			}
		}
	}

	/**
	 * Expects a non-empty plural text, since its first character is read directly; only that
	 * character is upper-cased.
	 */
	public static String getCapitalizedQuantityText(Context context, int amount) {
		String capitalizedString = getQuantityText(context, amount);
		capitalizedString = Character.toUpperCase(capitalizedString.charAt(0)) + capitalizedString.substring(1);
		return capitalizedString;
	}
	
	public static String getUppercaseQuantityText(Context context, int amount) {
		return getQuantityText(context, amount).toUpperCase();
	}

	/**
	 * Chooses the plural form of the configured plurals resource for the amount; the text is
	 * returned without any format arguments applied.
	 */
	public static String getQuantityText(Context context, int amount) {

		int resourceId = ((FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration()).getPluralsResId();
		return context.getResources().getQuantityString(resourceId, amount);
	}

	/**
	 * Returns the current moment when no stage day is active or when the active day is the one set
	 * through the training-day override. Otherwise the result is the last training of the previous
	 * day in the same stage plus that day's next-training interval in days, kept only if it lies
	 * in the future. For example, a last training on the 10th with an interval of 2 gives the
	 * 12th, and if the 12th has already passed the result is now.
	 */
	public static Calendar getNextTrainingDate(PushUpDatabaseHelper db) {
		StageDay currentDay = db.getActiveStageDay();
		Calendar nextTrainingDate = null;
		if (currentDay == null) {
			return Calendar.getInstance();
		}

		int currentDayNr = currentDay.getDayNr();

		// the training day was overridden by the user
		if (PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().trainingDayOverrideDayId.get().intValue() == currentDay.getId()) {
			return Calendar.getInstance();
		}

		// Days are looked up within the same stage, so day 1 has no previous day and falls through
		// to now, as does a previous day that was never trained.
		StageDay previousDay = db.getStageDay(currentDay.getStageId(), currentDayNr - 1);

		if (previousDay != null) {
			nextTrainingDate = db.getLastTrainingDate(previousDay.getId());
			if (nextTrainingDate != null) {
				nextTrainingDate.add(Calendar.DAY_OF_YEAR, previousDay.getNextTraining());
				// after is strict, so a computed date equal to the current moment also counts as
				// passed.
				if (!nextTrainingDate.after(Calendar.getInstance())) {
					// last training date does not matter
					nextTrainingDate = null;
				}
			}
		}
		if (nextTrainingDate == null) {
			// last training date does not matter
			nextTrainingDate = Calendar.getInstance();
		}

		return nextTrainingDate;
	}

	/**
	 * Starts from the locale's medium date pattern, cuts away the year together with the
	 * separators next to it, then widens the month to an abbreviated name and lets the day drop
	 * its leading zero.
	 */
	public static SimpleDateFormat getShortDateFormat() {

		SimpleDateFormat shortDateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.MEDIUM);
		String formatString = shortDateFormat.toPattern();

		String dateFormatWithoutYearOrDay = formatString;
		int yearPosition = formatString.lastIndexOf("y");
		int monthPosition = formatString.lastIndexOf("M");

		// Year after month: walking back from the last y, everything up to the nearest M or d is
		// removed. For example, "MMM d, yyyy" has its last y at 10, drops "yyyy", "," and " " (6
		// characters), and keeps substring(0, 5) = "MMM d".
		if (yearPosition > monthPosition) {
			int removeLength = 0;
			for (int i = yearPosition; i > 0; i--) {
				if (formatString.charAt(i) != 'M' && formatString.charAt(i) != 'd') {
					removeLength++;
				}
				else {
					break;
				}
			}
			dateFormatWithoutYearOrDay = formatString.substring(0, yearPosition + 1 - removeLength);
		}
		else {
			// Year first: everything before the first M or d is dropped. For example, "yyyy-MM-dd"
			// keeps "MM-dd", which the steps below turn into "MMM-d".
			int i = 0;
			while (i < formatString.length() - 1) {
				if (formatString.charAt(i) == 'M' || formatString.charAt(i) == 'd') {
					break;
				}

				i++;
			}
			dateFormatWithoutYearOrDay = formatString.substring(i);
		}

		// A pattern that already holds MMM or MMMM is left alone; otherwise MM, or a single M,
		// becomes MMM, the abbreviated month name.
		if (!dateFormatWithoutYearOrDay.contains("MMM")) {
			if (dateFormatWithoutYearOrDay.contains("MM"))
				dateFormatWithoutYearOrDay = dateFormatWithoutYearOrDay.replace("MM", "MMM");
			else if (dateFormatWithoutYearOrDay.contains("M"))
				dateFormatWithoutYearOrDay = dateFormatWithoutYearOrDay.replace("M", "MMM");
		}

		// dd becomes d, so days show without a leading zero.
		dateFormatWithoutYearOrDay = dateFormatWithoutYearOrDay.replace("dd", "d");

		// If the derived pattern is rejected, the format keeps the full medium pattern, year
		// included.
		try {
			shortDateFormat.applyPattern(dateFormatWithoutYearOrDay);
		}
		catch (Exception ex) {
			// keep the default pattern
		}

		return shortDateFormat;
	}

	/**
	 * Schedules the reminder on the passed calendar's day and changes that Calendar in place.
	 * Nothing is scheduled without the feature flag or while notifications are switched off.
	 */
	public static void scheduleNotification(Context context, Calendar notificationTime, boolean cancelPrevious) {

		com.dradatro.android.pushup.pro.AppConfigAccessor.getInstance().isLegacyMode();

		NotificationSettings notificationSettings = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings();

		// no pro flavor?
		if (!com.dradatro.android.pushup.pro.AppConfigAccessor.getInstance().hasFeature()) {
			return;
		}

		// notification enabled?
		if (!notificationSettings.notificationEnabled.get().booleanValue()) {
			return;
		}

		// Only hour and minute are copied from the stored time; the date, seconds and milliseconds
		// of the passed calendar stay as they were.
		Calendar notifcationTime = notificationSettings.notificationTime.get();

		notificationTime.set(Calendar.HOUR_OF_DAY, notifcationTime.get(Calendar.HOUR_OF_DAY));
		notificationTime.set(Calendar.MINUTE, notifcationTime.get(Calendar.MINUTE));

		// The title's format argument is the capitalized singular quantity text, that is, the text
		// for an amount of 1.
		String notificationTitle = String.format(context.getString(R.string.notification_title), getCapitalizedQuantityText(context, 1));
		String notificationText = context.getString(R.string.notification_text);

		NotificationScheduler sender = new NotificationScheduler(context.getApplicationContext());
		sender.setNotificationData(notificationTitle, notificationText, FitnessAppLoginActivity.class, com.dradatro.android.pushup.pro.AppConfigAccessor.getInstance().getPackageSuffix());
		sender.setLargeIcon();

		boolean notificationVibration = notificationSettings.notificationVibration.get().booleanValue();

		if (notificationVibration) {
			sender.enableVibration();
		}
		sender.setAction1(PushUpTrainingActivity.class);
		sender.setAction2(PushUpRecordActivity.class);
		// The cancel step runs only when cancelPrevious is set; scheduling at the adjusted time
		// follows in both cases.
		if (cancelPrevious) {
			sender.cancel2(com.dradatro.android.pushup.pro.AppConfigAccessor.getInstance().getPackageSuffix());
		}
		sender.schedule(notificationTime.getTimeInMillis());

		// calendar entry
		boolean calendarEntry = notificationSettings.notificationCalendarEntry.get().booleanValue();

		if (calendarEntry) {
			CalendarEventBuilder builder = new CalendarEventBuilder(context.getApplicationContext());
			// The calendar event starts at the reminder time and lasts 30 minutes (1000 × 60 × 30
			// = 1,800,000 ms), in the device's default time zone.
			builder.initEvent(notificationTime.getTimeInMillis(), notificationTime.getTimeInMillis() + (1000 * 60 * 30), TimeZone.getDefault());
			builder.setTitle(notificationTitle);
			builder.setDescription();
			builder.insertEvent();
		}
	}

	/**
	 * Maps the configured exercise key to its plural title string, and any unknown key falls back
	 * to the push-up title. The key must not be null, since equals is called on it.
	 */
	public static int getExerciseTitleResId() {
		String exerciseKey = ((FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration()).getExerciseKey();
		return exerciseKey.equals("pullups") ? R.string.pull_up_other
				: exerciseKey.equals("pushups") ? R.string.push_up_other
						: exerciseKey.equals("situps") ? R.string.sit_up_other
								: exerciseKey.equals("squats") ? R.string.squats_other
										: R.string.push_up_other;
	}

	/**
	 * Uses the same exact "landscape" test as startTrainingMode.
	 */
	public static boolean isLandscape(Context context) {
		return context.getString(R.string.flavor_training_record_orientation).equals("landscape");
	}

	/**
	 * Adds the boolean extra preventInterstitialAd = true to the MainActivity intent.
	 */
	public static Intent createMainIntent(Context context) {
		Intent mainIntent = new Intent(context, MainActivity.class);
		mainIntent.putExtra("preventInterstitialAd", true);
		return mainIntent;
	}
}
