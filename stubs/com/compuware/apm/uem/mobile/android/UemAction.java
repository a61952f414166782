// Stand-in for Compuware APM user experience monitoring (UemAction): a named, possibly nested
// action with a request tag.
package com.compuware.apm.uem.mobile.android;

public final class UemAction {

	private final String name;
	private final UemAction parent;

	private UemAction(String name, UemAction parent) {
		this.name = name;
		this.parent = parent;
	}

	public static UemAction enterAction(String name, UemAction parent) {
		return new UemAction(name, parent);
	}

	public void leaveAction() {
	}

	public void reportValue(String key, int value) {
	}

	public void reportValue(String key, double value) {
	}

	public void reportValue(String key, String value) {
	}

	public String getRequestTagHeader() {
		return "X-UEM-Action";
	}

	public String getRequestTag() {
		return parent == null ? name : parent.getRequestTag() + "/" + name;
	}
}
