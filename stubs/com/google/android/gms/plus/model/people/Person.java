// Stand-in for Google Play services plus (Person): the signed-in person; its id is the account
// name, and it has no picture.
package com.google.android.gms.plus.model.people;

public final class Person {

	private final String id;

	public Person(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public boolean hasImage() {
		return false;
	}

	public Image getImage() {
		return null;
	}

	public static final class Image {

		private Image() {
		}

		public String getUrl() {
			return null;
		}
	}
}
