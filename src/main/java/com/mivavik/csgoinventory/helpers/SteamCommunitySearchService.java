package com.mivavik.csgoinventory.helpers;

import f.o.d_2;

import g.d0;

import i.r;
import i.y.f_2;
import i.y.i_2;
import i.y.t;

/**
 * An interface to set up the search service call
 */
public interface SteamCommunitySearchService {
	@f_2 ( "mobilelogin/" )
	Object getSessionID( d_2 <? super r <d0 >> continuation );

	/**
	 * The cookie and session id are passed on each call; this interface keeps neither between
	 * calls.
	 */
	@f_2 ( "search/SearchCommunityAjax" )
	Object userSearch(
										@t( "text" ) String query,
										@i_2 ( "Cookie" ) String cookie,
										@t( "sessionid" ) String sessionId,
										d_2 <? super r <UserResults >> continuation );
}
