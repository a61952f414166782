/*
 * Lists the grammatical genders that the number-word converters take, where the forms of "one"
 * differ.
 */
package com.dradatro.android.common.voicefeedback;

public enum Gender {
	male, female, object
}
