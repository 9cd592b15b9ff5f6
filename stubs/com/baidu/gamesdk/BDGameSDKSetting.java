// Stand-in for the Baidu mobile game SDK (no registry here serves it); see README.
package com.baidu.gamesdk;

public class BDGameSDKSetting {
	public enum Orientation { PORTRAIT, LANDSCAPE }

	public enum Domain { DEBUG, RELEASE }

	int appId;
	String appKey;
	Orientation orientation;
	Domain domain;

	public void setAppID(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}
}
