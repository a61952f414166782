/*
 * Confirms a voice feedback language choice. If the owner's language is marked available, its id
 * is saved as the selected language, written as the preference value and shown as the summary. The
 * dialog is dismissed either way.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.ButtonCallback;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.pushup.viewmodel.PushUpVoiceFeedbackSettings;

final class LanguageSelectCallback implements ButtonCallback
{
	LanguageSelectCallback(final VoiceFeedbackLanguageChangeListener owner, final PushUpVoiceFeedbackSettings pushUpVoiceFeedbackSettings)
	{
		this.owner = owner;
		this.settings = pushUpVoiceFeedbackSettings;
	}

	@Override
	public final void onClick(final DialogBuilder dialogBuilder)
	{
		// An unavailable language changes nothing, and the dialog just closes.
		if (this.owner.languageInfo.isAvailable.get().booleanValue())
		{
			this.settings.selectedLanguageId.set(Integer.valueOf(this.owner.languageInfo.getId()));
			// The preference value is a string, so the id is converted; for example, id 3 becomes
			// "3".
			this.owner.languagePreference.setValue(String.valueOf(this.owner.languageInfo.getId()));
			this.owner.languagePreference.setSummary(this.owner.activity.getLanguageLabel(this.owner.languageInfo));
		}
		dialogBuilder.dismiss();
	}

	final VoiceFeedbackLanguageChangeListener owner;
	final PushUpVoiceFeedbackSettings settings;
}
