/*
 * Shared keys, defaults, URLs and the refresh interval that MoreAppsHelper uses for fetching and
 * caching the search term.
 */
package com.lorsarex.helper;

public class StaticMembersMoreApps {
	/**
	 * Sentinel that MoreAppsHelper compares against to detect a failed parse.
	 */
	public static  String ERROR = "UNKNOWN_ERROR";
	public static  String DEFAULT_TERM_FOR_MORE_APPS = "ExampleStudio";
	public static  String JSON_TAG_MORE_APPS = "termin_za_pretragu";
	public static  String JSON_LINK_MORE_APPS = "https://moreapps.example/more_apps.json";
	/**
	 * 259 200 000 ms is 3 × 24 × 3 600 000 ms, the minimum gap between successful fetches.
	 */
	public static  long VREME_ZA_PROVERU_JSON = 259200000; // 3 dana
	public static String KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS = "KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS";
	public static String KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS = "KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS";
	
	public static  final String LINK_TO_EXTERNAL_PRIVACY_POLICY = "https://privacy.example/privacy-policy";

}
