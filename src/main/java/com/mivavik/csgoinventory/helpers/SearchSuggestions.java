/*
 * Holds a fixed list of weapon and knife names in a static array behind a singleton, with a getter
 * and a setter that swaps in a whole new array.
 */
package com.mivavik.csgoinventory.helpers;

import kotlin.jvm.internal.Intrinsics;

/**
 * Weapon and knife names offered to the user as search suggestions
 */
public final class SearchSuggestions {
	
	public static final SearchSuggestions INSTANCE = new SearchSuggestions();

	/**
	 * Static, so an array set through the setter is seen through INSTANCE everywhere. The getter
	 * returns this array itself, so changes to its elements show everywhere too.
	 */
	private static String[] suggestions =
		{ "CZ75-Auto", "Desert Eagle", "Dual Berettas", "Five-SeveN", "Glock-18",
							  "P250", "P2000", "R8 Revolver", "Tec-9", "USP-S", "MAG-7", "M249",
							  "Nova", "Negev", "Sawed-Off", "XM1014", "MAC-10", "MP9", "MP7",
							  "MP5-SD", "P90", "PP-Bizon", "UMP-45", "AK-47", "AUG", "AWP", "FAMAS",
							  "Galil AR", "G3SG1", "M4A1-S", "M4A4", "SCAR-20", "SG 553", "SSG 08",
							  "Bayonet", "Bowie Knife", "Butterfly Knife", "Falchion Knife", "Flip Knife",
							  "Gut Knife", "Huntsman Knife", "Karambit", "M9 Bayonet", "Shadow Daggers",
							  "Ursus Knife", "Navaja Knife", "Stiletto Knife", "Talon Knife" };
	
	private SearchSuggestions() {}
	
	public final String[] getSuggestions() {
		return suggestions;
	}
	
	public final void setSuggestions( String[] suggestions ) {
		// A null array is rejected with an exception before the field changes.
		Intrinsics.checkNotNullParameter( suggestions, "<set-?>" );
		SearchSuggestions.suggestions = suggestions;
	}
}
