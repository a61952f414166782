/*
 * Builds a UserData from the current values of a User for upload. parse returns null, so the reply
 * is not turned into an object.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.webservice.Marshaller;

import java.util.Locale;
import java.util.TimeZone;

final class UserDataCall implements Marshaller {
	final User user;

	UserDataCall(User user) {
		this.user = user;
	}

	@Override
	public final Object parse(String s) {
		return null;
	}

	@Override
	public final Object createRequest() {
		User currentUser = this.user;
		UserData data = new UserData();
		// id, birthday and the two default flags must hold values, because their get() results are
		// used directly.
		data.setId(currentUser.id.get().intValue());
		// Birthday millis are shifted by the default time zone's offset at that instant. Example:
		// local midnight in a zone at +1 hour is stored as 23:00 UTC the day before, and becomes
		// midnight UTC of the birth date.
		data.setBirthday(currentUser.birthday.get().getTimeInMillis() + TimeZone.getDefault().getOffset(currentUser.birthday.get().getTimeInMillis()));
		data.setCountryCode(currentUser.countryCode.get());
		data.setLocale(Locale.getDefault().toString());
		data.setFirstName(currentUser.firstName.get());
		data.setLastName(currentUser.lastName.get());
		data.setGender(currentUser.gender.get());
		data.setMembershipStatus(currentUser.membershipStatus.get());
		// Unit 0 means metric and 1 means any other system.
		byte unit = currentUser.isMetric() ? (byte) 0 : (byte) 1;
		data.setUnit(unit);
		data.setTemperatureUnit(currentUser.getUnitSystemTemperature());
		data.setWeightUnit(currentUser.getUnitSystemWeight());
		// Height and weight are sent only when their isDefault flag is false; otherwise they stay
		// unset.
		if (!currentUser.isDefaultHeight.get().booleanValue()) {
			data.setHeight(currentUser.height.get());
		}
		if (!currentUser.isDefaultWeight.get().booleanValue()) {
			data.setWeight(currentUser.weight.get());
		}
		data.setAgbAccepted(currentUser.agbAccepted.get());
		return data;
	}
}
