// Stand-in for the ad SDK of com.jyvvkj.xnjews286936, which no registry serves: it shows and fetches no ads.
package com.jyvvkj.xnjews286936;

public class AdConfig {
	public enum EulaLanguage { ENGLISH }

	public enum AdType { smartwall }

	public static void setAppId(int appId) {
	}

	public static void setApiKey(String apiKey) {
	}

	public static void setCachingEnabled(boolean enabled) {
	}

	public static void setPlacementId(int placementId) {
	}

	public static void setEulaLanguage(EulaLanguage language) {
	}
}
