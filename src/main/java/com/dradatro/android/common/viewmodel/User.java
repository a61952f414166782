/*
 * Holds the account and profile as persisted Setting fields, each with its own key and default,
 * and answers login and unit questions from them. The constructor subscribes one observer to ten
 * profile settings, so a change to any of them sets the dirty flag until setClean is called.
 * setUserData copies a server UserData in field by field and leaves out absent values. resetUser
 * returns every setting except the two unit systems to its default.
 */
package com.dradatro.android.common.viewmodel;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.util.settings.Setting;

import gueei.binding.IObservable;
import gueei.binding.Observer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * The user's account and profile, kept across starts. loginType: 0 none, 1 own account (e-mail),
 * 2 Facebook, 3 Google. unitSystemDistance: 1 metric, 2 imperial. unitSystemWeight: 0 kilogram,
 * 1 pound. Height is in metres, weight in kilograms.
 */
public class User {

    /**
     * -1 is the logged-out value; isUserLoggedIn counts only ids above 0 as a login.
     */
    public final Setting<Long> id = new Setting<Long>(Long.class, "user_id", -1L);
    public final Setting<Long> loginDate = new Setting<Long>(Long.class, "user_loginDate", 0L);
    public final Setting<Integer> loginType = new Setting<Integer>(Integer.class, "user_loginType", 0);
    public final Setting<String> email = new Setting<String>(String.class, "user_email", "");
    public final Setting<String> password = new Setting<String>(String.class, "user_password", "");
    public final Setting<String> fbAccessToken = new Setting<String>(String.class, "user_fbAccessToken", "");
    public final Setting<Long> fbAccessTokenExpirationTime = new Setting<Long>(Long.class, "user_fbAccessTokenExpirationTime", 0L);
    public final Setting<String> firstName = new Setting<String>(String.class, "user_firstName", "");
    public final Setting<String> lastName = new Setting<String>(String.class, "user_lastName", "");
    public final Setting<String> gender = new Setting<String>(String.class, "user_gender", "");
    public final Setting<String> countryCode = new Setting<String>(String.class, "user_countryCode", "");
    public final Setting<String> membershipStatus = new Setting<String>(String.class, "user_membershipStatus", "");
    /**
     * defaultBirthday runs once for each User, so the default is midnight of a fixed day in the
     * device time zone current at creation.
     */
    public final Setting<Calendar> birthday = new Setting<Calendar>(Calendar.class, "user_birthday", defaultBirthday());
    /**
     * hasBirthday tells a real birthday apart from that default; in this class only setUserData
     * sets it to true.
     */
    public final Setting<Boolean> hasBirthday = new Setting<Boolean>(Boolean.class, "user_hasBirthday", false);
    public final Setting<Float> height = new Setting<Float>(Float.class, "user_height", 1.8f);
    public final Setting<Float> weight = new Setting<Float>(Float.class, "user_weight", 75f);
    /**
     * These flags stay true while height and weight hold their declared defaults; setUserData sets
     * them to false when it takes a server value.
     */
    public final Setting<Boolean> isDefaultHeight = new Setting<Boolean>(Boolean.class, "user_isDefaultHeight", true);
    public final Setting<Boolean> isDefaultWeight = new Setting<Boolean>(Boolean.class, "user_isDefaultWeight", true);
    public final Setting<Boolean> agbAccepted = new Setting<Boolean>(Boolean.class, "user_agbAccepted", false);
    /**
     * Unlike the other strings here, avatarUrl defaults to null rather than to an empty string.
     */
    public final Setting<String> avatarUrl = new Setting<String>(String.class, "user_avatarUrl", null);
    public final Setting<Boolean> isJalriNoConnected = new Setting<Boolean>(Boolean.class, "user_isJalriNoConnected", false);
    public final Setting<Long> gamificationLastUpdatedAt = new Setting<Long>(Long.class, "user_gamificationLastUpdatedAt", 0L);
    public final Setting<Long> lastV2SessionSyncAt = new Setting<Long>(Long.class, "user_lastV2SessionSyncAt", 0L);
    public final Setting<Integer> unitSystemDistance = new Setting<Integer>(Integer.class, "user_unitSystemDistance", 1);
    public final Setting<Integer> unitSystemWeight = new Setting<Integer>(Integer.class, "user_unitSystemWeight", 0);

    /**
     * Set when a profile value changed since the last setClean.
     */
    private boolean dirty;

    public User() {
        // One observer serves every profile setting; it ignores which setting changed and records
        // only that one did.
        Observer changeObserver = new Observer() {
            @Override
            public void onPropertyChanged(IObservable<?> prop, Collection<Object> initiators) {
                dirty = true;
            }
        };
        // Only the settings from profileSettings mark the user dirty; changes to id, email, tokens
        // or sync times do not.
        for (Setting<?> setting : profileSettings()) {
            setting.subscribe(changeObserver);
        }
    }

    /**
     * Builds a new list on each call; the order of the entries has no effect.
     */
    private List<Setting<?>> profileSettings() {
        List<Setting<?>> settings = new ArrayList<Setting<?>>();
        settings.add(firstName);
        settings.add(lastName);
        settings.add(gender);
        settings.add(countryCode);
        settings.add(birthday);
        settings.add(height);
        settings.add(weight);
        settings.add(unitSystemDistance);
        settings.add(unitSystemWeight);
        settings.add(agbAccepted);
        return settings;
    }

    private static Calendar defaultBirthday() {
        Calendar calendar = Calendar.getInstance();
        // clear() wipes the time fields that getInstance filled with the current moment, so the
        // default falls at midnight rather than at the time of creation.
        calendar.clear();
        calendar.set(1980, Calendar.JANUARY, 1);
        return calendar;
    }

    public boolean isUserLoggedIn() {
        // A null id counts as logged out, just as -1 or 0 do.
        Long userId = id.get();
        return userId != null && userId.longValue() > 0;
    }

    public boolean isDradatroLogin() {
        // Unboxes without a null check, so loginType must hold a value; the default 0 matches none
        // of 1, 2 or 3.
        return loginType.get().intValue() == 1;
    }

    public boolean isFacebookLogin() {
        return loginType.get().intValue() == 2;
    }

    public boolean isGoogleLogin() {
        return loginType.get().intValue() == 3;
    }

    public boolean hasFacebookAccessToken() {
        String token = fbAccessToken.get();
        // A null token and an empty token both count as no token.
        return token != null && token.length() > 0;
    }

    public boolean isMetric() {
        // Any value other than 2 counts as metric, so an unexpected 0 or 3 is treated as metric.
        return unitSystemDistance.get().intValue() != 2;
    }

    public void setUnitSystemDistance(int unitSystem) {
        unitSystemDistance.set(unitSystem);
    }

    public boolean isKilogram() {
        // Only 0 means kilogram; 1, or any other value, reads as pound.
        return unitSystemWeight.get().intValue() == 0;
    }

    public void setUnitSystemWeight(int unitSystem) {
        unitSystemWeight.set(unitSystem);
    }

    public Integer getUnitSystemWeight() {
        return unitSystemWeight.get();
    }

    /**
     * 0 Celsius for metric users, 1 Fahrenheit otherwise.
     */
    public Integer getUnitSystemTemperature() {
        // Derived from the distance unit and never stored: a distance unit of 2 gives 1, anything
        // else gives 0.
        return isMetric() ? 0 : 1;
    }

    /**
     * Full years since the birthday.
     */
    public int getAge() {
        Calendar birth = birthday.get();
        Calendar now = Calendar.getInstance();
        // Starts from the difference in years and takes one off if this year's birthday is still
        // to come; a difference of 34 with the birthday later in the year gives 33.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Takes over the profile the server holds; values the server leaves out stay as they are.
     */
    public void setUserData(UserData data) {
        // A null response leaves every setting unchanged.
        if (data == null) {
            return;
        }
        if (data.getId() != null) {
            // Each field is taken over only when it is non-null, so a partial response updates
            // only what it carries.
            id.set(data.getId().longValue());
        }
        if (data.getFirstName() != null) {
            firstName.set(data.getFirstName());
        }
        if (data.getLastName() != null) {
            lastName.set(data.getLastName());
        }
        if (data.getGender() != null) {
            gender.set(data.getGender());
        }
        if (data.getCountryCode() != null) {
            countryCode.set(data.getCountryCode());
        }
        if (data.getMembershipStatus() != null) {
            membershipStatus.set(data.getMembershipStatus());
        }
        if (data.getBirthday() != null) {
            // The server sends the birthday as epoch milliseconds; it becomes a Calendar in the
            // device time zone, and hasBirthday records that it is no longer the default.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(data.getBirthday().longValue());
            birthday.set(calendar);
            hasBirthday.set(true);
        }
        if (data.getHeight() != null) {
            height.set(data.getHeight());
            // The default flags for height and weight are cleared only when the server sent that
            // value.
            isDefaultHeight.set(false);
        }
        if (data.getWeight() != null) {
            weight.set(data.getWeight());
            isDefaultWeight.set(false);
        }
        if (data.getUnit() != null) {
            // The server's unit byte is mapped: 0 becomes 1 (metric) and any other value becomes 2
            // (imperial).
            unitSystemDistance.set(data.getUnit().byteValue() == 0 ? 1 : 2);
        }
        if (data.getWeightUnit() != null) {
            // The weight unit is stored as the server sends it, with no mapping, unlike the
            // distance unit above.
            unitSystemWeight.set(data.getWeightUnit());
        }
        if (data.getAgbAccepted() != null) {
            agbAccepted.set(data.getAgbAccepted());
        }
    }

    /**
     * Marks the profile as in step with the server.
     */
    public void setClean() {
        // Only resets the flag; nothing is written to storage here.
        dirty = false;
    }

    /**
     * Forgets the account and the profile (logout); the unit choices stay.
     */
    public void resetUser() {
        // Lists every setting except unitSystemDistance and unitSystemWeight, which is why a
        // logout keeps the unit choices; a new account setting must be added here for logout to
        // reset it.
        Setting<?>[] accountSettings = { id, loginDate, loginType, email, password, fbAccessToken, fbAccessTokenExpirationTime,
                firstName, lastName, gender, countryCode, membershipStatus, birthday, hasBirthday, height, weight,
                isDefaultHeight, isDefaultWeight, agbAccepted, avatarUrl, isJalriNoConnected, gamificationLastUpdatedAt,
                lastV2SessionSyncAt };
        for (Setting<?> setting : accountSettings) {
            setting.restoreDefaultValue(true);
        }
    }
}
