/* Stand-in for Tencent YSDK's floating icon: it only keeps whether the icon is shown. */
package com.tencent.ysdk.module.icon;

public class IconApi {
	private static final IconApi instance = new IconApi();
	public boolean shown;

	public static IconApi getInstance() {
		return instance;
	}

	public void loadIcon() {
		shown = true;
	}

	public void hideIcon() {
		shown = false;
	}
}
