/*
 * Serves tournament, team-position and week-game lists from a persistent cache, keeps them current
 * from the server, and pushes every change to callbacks registered per Request. A subscribe call
 * answers at once with the cached value and a loading flag. validateCurrentWeek, selectWeek and
 * selectTournament decide when requestLogin or requestUpdates must run. Those mark keys in
 * loadingKeys, send cached versions as headers, call the REST client synchronously, merge the
 * reply into the cache and notify subscribers. It also records the push token and app version for
 * the server. The context, cache, REST client and settings fields must be set, and initStorage
 * called, before use.
 */
package com.drabeza.golapp.datasource;

import android.content.Context;

import com.drabeza.golapp.datasource.cache.PersistentCache;
import com.drabeza.golapp.datasource.request.GamesRequest;
import com.drabeza.golapp.datasource.request.Request;
import com.drabeza.golapp.datasource.request.RequestFactory;
import com.drabeza.golapp.datasource.request.TeamPositionsRequest;
import com.drabeza.golapp.datasource.rest.RestManager;
import com.drabeza.golapp.datasource.rest.dto.BaseIdDto;
import com.drabeza.golapp.datasource.rest.dto.BaseInfoDto;
import com.drabeza.golapp.datasource.rest.dto.GameDto;
import com.drabeza.golapp.datasource.rest.dto.PositionDto;
import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.drabeza.golapp.datasource.rest.dto.TournamentUpdatesDto;
import com.drabeza.golapp.notificationsettings.NotificationSettings;
import com.drabeza.notifications.RegistrationStore;
import com.drabeza.prefs.PrefsStore;
import com.drabeza.util.AppUtils;
import com.drabeza.util.Logger;

import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DataSource implements RegistrationStore {

	/**
	 * Holds cached entries keyed by Request plus the selected and default tournament ids; every
	 * selection method here reads and writes through it.
	 */
	PersistentCache cacheManager;
	RestManager restClient;
	NotificationSettings notificationSettings;
	Context context;
	private PrefsStore persistence;

	private DataSourceListener listener;
	private LoginListener loginListener;

	/**
	 * Subscribers per request. Keys are rebuilt through RequestFactory on each call, so lookups
	 * here and in loadingKeys match only as far as Request equality allows.
	 */
	private Map<Request, Set<ResultCallback<?>>> callbacks = new HashMap<>();
	/**
	 * Requests with a server call under way. It stops duplicate calls and supplies the loading
	 * flag handed to subscribers and used by putWeekGames.
	 */
	private List<Request> loadingKeys = new ArrayList<>();
	private Set<RefreshCallback> refreshCallbacks = new HashSet<>();

	void initStorage(){
		// Until this runs, persistence is null, so getServerTime, saveToken, recordError and
		// clearNotificationId would throw.
		persistence = new PrefsStore(context, "com.drabeza.golapp.persistance.general");
	}

	public PrefsStore getStorage(){
		return persistence;
	}

	public void setListener(DataSourceListener listener){
		this.listener = listener;
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	/**
	 * Clears only when the same instance is passed, so an old screen detaching cannot drop a
	 * listener that was set after it.
	 */
	public void removeListener(DataSourceListener listener){
		if(this.listener == listener){
			this.listener = null;
		}
	}

	public void removeLoginListener(LoginListener loginListener) {
		if(this.loginListener == loginListener){
			this.loginListener = null;
		}
	}

	public void notifyLoginListener(){
		if(loginListener != null)
			loginListener.onLoginRequested();
	}

	public void notifyListener(){
		if(listener != null)
			listener.onChanged();
	}

	public void subscribeTournaments(ResultCallback<List<TournamentDto>> callback){
		subscribe(RequestFactory.tournaments(), callback);
	}

	public void unsubscribeTournaments(ResultCallback<List<TournamentDto>> callback){
		unsubscribe(RequestFactory.tournaments(), callback);
	}

	public void subscribeTeamPositions(ResultCallback<List<PositionDto>> callback) {
		// Keyed by the tournament selected now. selectTournament later moves these callbacks to
		// the new tournament's key, so the matching unsubscribe, which also reads the current
		// selection, still finds them.
		subscribe(RequestFactory.teamPositionsFor(getSelectedTournamentId()), callback);
	}

	public void unsubscribeTeamPositions(ResultCallback<List<PositionDto>> callback) {
		unsubscribe(RequestFactory.teamPositionsFor(getSelectedTournamentId()), callback);
	}

	public void subscribeWeekGames(ResultCallback<List<GameDto>> callback, int week) {
		subscribe(RequestFactory.gamesFor(getSelectedTournamentId(), week), callback);
	}

	public void unsubscribeWeekGames(ResultCallback<List<GameDto>> callback, int week) {
		unsubscribe(RequestFactory.gamesFor(getSelectedTournamentId(), week), callback);
	}

	public void addRefreshCallback(RefreshCallback callback){
		// Called once before registering, so the new callback starts from the current selection.
		callback.onRefresh();
		refreshCallbacks.add(callback);
	}

	public void removeRefreshCallback(RefreshCallback callback){
		refreshCallbacks.remove(callback);
	}

	public long getServerTime() {
		// The stored value is an offset in milliseconds added to the local clock. With none stored
		// it is 0 and local time is returned. Example: an offset of 2000 gives now plus two
		// seconds.
		Long apiDiff = persistence.get(SERVERTIME_KEY, long.class);
		if(apiDiff == null) apiDiff = 0L;

		return System.currentTimeMillis() + apiDiff;
	}

	/**
	 * Does nothing offline. Without a cached tournament list it starts the login call. Otherwise
	 * it asks for updates when the list was invalidated to version 0, or when the selected
	 * tournament's current-week games are missing or stale. If the selected id is not in the
	 * cached list, nothing is requested.
	 */
	public void validateCurrentWeek() {
		// Decide if it should be or not
		if(AppUtils.isNetworkAvailable(context)){
			CacheEntry<List<TournamentDto>> tournamentsCache = cacheManager.load(RequestFactory.tournaments());
			if(tournamentsCache == null || tournamentsCache.getValue() == null){
				// Base data not avaliable, request it
				requestLogin();

			} else {
				String selectedTournamentId = cacheManager.getSelectedTournament();
				TournamentDto tournament = getTournament(selectedTournamentId);
				if(tournament != null){
					CacheEntry<List<GameDto>> currentGamesCache =
							cacheManager.load(RequestFactory.gamesFor(selectedTournamentId, tournament.getCurrent_week_index()));
					if(tournamentsCache.getVersion() == 0 || currentGamesCache == null || !currentGamesCache.isFresh()){
						// Request new data
						requestUpdates(selectedTournamentId, -1);
					}
				}
			}
		}
	}

	/**
	 * Requests updates when the given week's games are missing or stale, or, for a known
	 * tournament, when the current week's games are. With no known tournament, currentWeekGames
	 * stays null and only the chosen week is checked. requestUpdates drops the extra week when it
	 * equals the current one.
	 */
	public void selectWeek(int week) {
		// Decide if new data should be requested
		if(AppUtils.isNetworkAvailable(context)){
			String tournamentId = cacheManager.getSelectedTournament();
			TournamentDto tournament = getTournament(tournamentId);
			CacheEntry<List<GameDto>> currentWeekGames = null;
			if(tournament != null)
				currentWeekGames = cacheManager.load(RequestFactory.gamesFor(tournamentId, tournament.getCurrent_week_index()));

			// 2. Select week (buscar en el datasource)
			CacheEntry<List<GameDto>> weekGames = cacheManager.load(RequestFactory.gamesFor(tournamentId, week));
			if(weekGames == null || !weekGames.isFresh() ||
					(tournament != null && ( currentWeekGames == null || !currentWeekGames.isFresh()))){
				// Selected week not avaliable, request data for it
				requestUpdates(tournamentId, week);
			}
		}
	}

	public void requestTournamentIfMissing() {
		// Falls back to the cache's default id. selectTournament ignores that id when it is not in
		// the cached tournament list, so the selection can stay empty.
		if(getSelectedTournament() == null){
			String defaultTournament = cacheManager.getDefaultTournament();
			selectTournament(defaultTournament);
		}
	}

	public void selectTournament(String tournamentId) {
		// 1. Decide if it should be or not
		if(getTournament(tournamentId) == null){
			return; // Tournament not found for tournamentId
		}

		// 2. Notify listeners
		if(getSelectedTournamentId() != null){
			// Keys are copied to an array first because moveCallbacks puts and removes entries,
			// which would break iteration over the live HashMap key set.
			for(Request request:callbacks.keySet().toArray(new Request[callbacks.keySet().size()])){
				TeamPositionsRequest newRequest = null;
				// GamesRequest is tested first because it is assignable to TeamPositionsRequest;
				// the other order would rebuild week requests without their week. The tournaments
				// request matches neither test and stays where it is.
				if(request instanceof GamesRequest){
					newRequest = new GamesRequest(request.getName(), tournamentId, ((GamesRequest)request).getWeek());
				} else if(request instanceof TeamPositionsRequest) {
					newRequest = new TeamPositionsRequest(request.getName(), tournamentId);
				}
				if(newRequest != null){
					moveCallbacks(request, newRequest);
				}
			}
		}
		// The new id is saved before the refresh callbacks and validateCurrentWeek run, since both
		// read the selection back from the cache.
		cacheManager.setSelectedTournament(tournamentId);
		for(RefreshCallback callback: refreshCallbacks)
			callback.onRefresh();

		// 3. Insure data avaliability
		validateCurrentWeek();
	}

	public boolean hasTeamPositions() {
		CacheEntry<List<PositionDto>> cache = cacheManager.load(RequestFactory.teamPositionsFor(getSelectedTournamentId()));
		return cache != null && cache.getValue() != null;
	}

	public String getSelectedTournamentId() {
		return cacheManager.getSelectedTournament();
	}

	public List<TournamentDto> getTournaments(){
		CacheEntry<List<TournamentDto>> tournaments = cacheManager.load(RequestFactory.tournaments());
		return tournaments != null ? tournaments.getValue() : null;
	}

	public TournamentDto getSelectedTournament(){
		String tournamentId = getSelectedTournamentId();
		return getTournament(tournamentId);
	}

	public CacheEntry<List<GameDto>> getWeekGames(String tournamentId, int week){
		return cacheManager.load(RequestFactory.gamesFor(tournamentId, week));
	}

	public GameDto getGame(String tournamentId, int week, String gameId){
		CacheEntry<List<GameDto>> weekGames = cacheManager.load(RequestFactory.gamesFor(tournamentId, week));
		if(weekGames != null && weekGames.getValue() != null){
			// Returns null when the week or its list is not cached or no game has that id.
			for(GameDto game:weekGames.getValue())
				if(game.getId().equals(gameId))
					return game;
		}
		return null;
	}

	public void putWeekGames(String tournamentId, int weekIndex, CacheEntry<List<GameDto>> weekGames){
		Request request = RequestFactory.gamesFor(tournamentId, weekIndex);
		cacheManager.save(request, weekGames);
		// Subscribers get loading true while a server call for this week is still under way, so
		// they keep showing progress.
		boolean loading = loadingKeys.contains(request);
		notifyResult(request, loading, weekGames.getValue());
	}

	@Override
	public boolean saveToken(String token) {
		Logger.debug("GCM Registration Token: " + token);
		return updateDeviceInfo(token, AppUtils.getAppVersionName(context));
	}

	@Override
	public void recordError(Exception exception) {
		Logger.debug("GCM Registration failed: " + exception.getMessage());
		updateDeviceInfo(null, AppUtils.getAppVersionName(context));
	}

	/**
	 * A token counts as changed only when it is non-null and differs from the stored one; the
	 * version counts as changed when it differs. Values are stored only after registerDevice
	 * returns, so a failed call is sent again on the next saveToken or recordError. The result
	 * reports a token change even when registration failed. Example: the same token with a new app
	 * version registers again and returns false.
	 */
	private boolean updateDeviceInfo(String notificationId, String appVersion){
		boolean changeNotificationId = notificationId != null && !notificationId.equals(getStoredString(NOTIFICATION_ID_KEY));
		boolean changedAppVersion = !appVersion.equals(getStoredString(STORED_VERSION_KEY));

		if(changeNotificationId || changedAppVersion){
			try{
				restClient.registerDevice(notificationId, appVersion);

				if(changeNotificationId)
					putStoredString(NOTIFICATION_ID_KEY,notificationId);

				if(changedAppVersion)
					putStoredString(STORED_VERSION_KEY, appVersion);
			} catch(Exception ex){
				Logger.debug("Error al enviar device info al server");
			}
		}
		return changeNotificationId;
	}

	public void clearNotificationId() {
		// Once the stored token is cleared, the next non-null token passed to saveToken counts as
		// changed and is sent again.
		putStoredString(NOTIFICATION_ID_KEY, null);
	}

	private String getStoredString(String key){
		return persistence.get(key, String.class);
	}

	private void putStoredString(String key, String value){
		persistence.put(key, value);
	}

	//region Datasource callbacks

	private <U> void subscribe(Request request, ResultCallback<U> callback){
		// The callback is answered at once with the cached value (or null) and whether the request
		// is in flight, before it is registered.
		CacheEntry<U> cachedEntry = cacheManager.load(request);
		U result = cachedEntry != null ? cachedEntry.getValue() : null;
		callback.onResult(loadingKeys.contains(request), result);

		Set<ResultCallback<?>> listeners = callbacks.get(request);
		if(listeners == null){
			// A set backed by ConcurrentHashMap lets a callback unsubscribe while notifyResult
			// iterates the same set, without a ConcurrentModificationException.
			listeners = Collections.newSetFromMap(new ConcurrentHashMap<ResultCallback<?>, Boolean>());
			callbacks.put(request, listeners);
		}
		listeners.add(callback);
	}

	private <U> void unsubscribe(Request request, ResultCallback<U> callback){
		Set<ResultCallback<?>> listeners = callbacks.get(request);
		// Emptied sets stay in the map; notifyResult simply finds no callbacks in them.
		if(listeners != null)
			listeners.remove(callback);
	}

	/**
	 * Replaces whatever set the target key already had with the source key's set.
	 */
	private void moveCallbacks(Request from, Request to){
		Set<ResultCallback<?>> callbacks = this.callbacks.get(from);
		if(callbacks != null){
			this.callbacks.put(to, callbacks);
			this.callbacks.remove(from);
		}
	}

	//endregion Datasource callbacks

	//region Data request

	public void reloadTournaments(){
		// Fetches nothing itself. Version 0 makes the next validateCurrentWeek ask for updates and
		// send 0 as the tournaments version.
		invalidate(RequestFactory.tournaments());
	}

	private void invalidate(Request request){
		CacheEntry cachedEntry = cacheManager.load(request);
		if(cachedEntry != null){
			cachedEntry.setVersion(0);
			cacheManager.save(request, cachedEntry);
		}
	}

	void requestLogin() {
		// Skips the call when the tournaments key is already loading, including while fetchUpdates
		// holds that key.
		if(loadingKeys.contains(RequestFactory.tournaments())){
			Logger.info("Datasource", "Login request anulado. Todos los objetos ya se estan pidiendo");
		} else {
			// Setea las keys con loading
			loadingKeys.add(RequestFactory.tournaments());

			// Notifica a los listeners de las keys como loading
			notifyResult(RequestFactory.tournaments(), true, null);

			// Runs the network call on the calling thread and returns only after the key is
			// released.
			loadBaseInfo();
		}
	}

	/**
	 * Stores the login reply through storeBaseInfo, which notifies subscribers. It then turns on
	 * flag 1 for each returned tournament and enables every team of the default tournament named
	 * in the header. Any RuntimeException, from the call, storage or the settings loops, notifies
	 * tournaments subscribers with no data. The loading key is removed in both paths.
	 */
	void loadBaseInfo(){
		try{
			// Efectivamente hace el request
			ResponseEntity<BaseInfoDto> response = restClient.login();
			HttpHeaders headers = response.getHeaders();
			BaseInfoDto responseObject = response.getBody();

			String defaultTournamentId = headers.getFirst("default-tournament-id");

			// Procesa el resultado
			storeBaseInfo(defaultTournamentId, headers, responseObject);

			// Habilita las notificaciones de los equipos del torneo default
			List<String> defaultTeamsKeys = null;

			for(TournamentDto tournament: responseObject.getTournaments()){
				notificationSettings.setFlag(tournament.getId(), 1, true);
				if(tournament.getId().equals(defaultTournamentId)){
					defaultTeamsKeys = tournament.getTeamsKeys();
					for(String teamKey:defaultTeamsKeys){
						notificationSettings.setEnabled(tournament.getId(), teamKey, true);
					}
				}
			}
			// Runs after the first loop because it needs the default tournament's team keys; with no
			// default tournament in the list there is nothing to copy.
			for(TournamentDto tournament: responseObject.getTournaments()){
				// Example: teams a, b, c against default teams b, c, d enable b and c for that
				// tournament.
				if(!tournament.getId().equals(defaultTournamentId) && defaultTeamsKeys != null){
					// Copiar el default
					for(String teamKey:intersect(tournament.getTeamsKeys(), defaultTeamsKeys)){
						notificationSettings.setEnabled(tournament.getId(), teamKey, true);
					}
				}
			}
		} catch (RuntimeException ex){
			// Notifications lauchers of failure
			notifyResult(RequestFactory.tournaments(), false, null);
		}

		// Libera las keys
		loadingKeys.remove(RequestFactory.tournaments());
	}

	/**
	 * Acts only on tournaments missing from the settings map. Each team already enabled in any
	 * tournament is enabled there too, and the one hard-coded team key always is. A tournament
	 * with no such team gets no entry and is checked again on the next call.
	 */
	private void enableDefaultNotifications(List<TournamentDto> tournaments) {
		Set<String> enabledTeams = notificationSettings.getEnabledTeams();

		for(TournamentDto tournament: tournaments){
			if(!notificationSettings.hasTournament(tournament.getId())){
				// Nuevo torneo, copiar los equipos anteriormente seleccionados
				for(String teamKey: tournament.getTeamsKeys()){
					if(enabledTeams.contains(teamKey))
						notificationSettings.setEnabled(tournament.getId(), teamKey, true);

					// Notifica siempre los paritidos de la selección
					if("argentina".equals(teamKey)){
						notificationSettings.setEnabled(tournament.getId(), teamKey, true);
					}
				}
			}
		}
	}

	/**
	 * Keeps list1's order and duplicates, and copies list1 so neither input changes. Example: [a,
	 * b, b, c] and [b, c] give [b, b, c].
	 */
	private static List<String> intersect(List<String> list1, List<String> list2){
		List<String> intersection = new ArrayList<>(list1);
		intersection.retainAll(list2);
		return intersection;
	}

	/**
	 * Builds one combined call for the keys not already loading, each with its cached version in a
	 * named header. A week of -1 means no extra week. Example: current week 5 with selectedWeek 7
	 * adds a week-last-updated header; selectedWeek 5 adds nothing, since the current week is
	 * already asked for. If the tournament is unknown, -1 goes to the server as the current week.
	 */
	void requestUpdates(String tournamentId, int selectedWeek){
		// Identifica las keys que se deben pedir
		List<Request> requestKeys = new ArrayList<>();
		HttpHeaders versionHeaders = new HttpHeaders();

		markLoading(versionHeaders, "tournaments-last-updated", RequestFactory.tournaments(), requestKeys);
		markLoading(versionHeaders, "teams-positions-last-updated", RequestFactory.teamPositionsFor(tournamentId), requestKeys);

		int currentWeek = -1;
		TournamentDto tournament = getTournament(tournamentId);
		if(tournament != null){
			currentWeek = tournament.getCurrent_week_index();
			markLoading(versionHeaders, "current-week-last-updated", RequestFactory.gamesFor(tournamentId, currentWeek), requestKeys);
		}

		if(selectedWeek != -1 && selectedWeek != currentWeek){
			markLoading(versionHeaders, "week-last-updated", RequestFactory.gamesFor(tournamentId, selectedWeek), requestKeys);
		}

		// Lanza un request por todas las cosas que se deben pedir
		if(requestKeys.size() > 0){
			fetchUpdates(tournamentId, currentWeek, selectedWeek, versionHeaders, requestKeys);
		} else {
			// Escapa los items que ya estaban siendo requestados
			Logger.info("Datasource", "Update request anulado. Todos los objetos ya se estan pidiendo");
		}
	}

	/**
	 * The reply is stored under tournamentId, the selected tournament rather than a header
	 * default. The TournamentUpdatesDto is passed to storeBaseInfo, so it is a BaseInfoDto. On a
	 * RuntimeException, each requested key gets its cached value with loading false. Keys are
	 * released after both paths.
	 */
	void fetchUpdates(String tournamentId, int currentWeek, int selectedWeek, HttpHeaders versionHeaders, List<Request> requestKeys) {
		try{
			// Efectivamente hace el request
			ResponseEntity<TournamentUpdatesDto> response = restClient.loadTournamentUpdates(tournamentId, currentWeek, selectedWeek, versionHeaders);
			HttpHeaders headers = response.getHeaders();
			TournamentUpdatesDto responseObject = response.getBody();

			// Procesa el resultado
			storeBaseInfo(tournamentId, headers, responseObject);
			storeWeekUpdates(tournamentId, selectedWeek, headers, responseObject);
		} catch (RuntimeException ex){
			Logger.debug("Datasource", "Exception: " + ex.getMessage());
			// Notifications lauchers of failure
			for(Request requestKey: requestKeys){
				CacheEntry<?> cacheEntry = cacheManager.load(requestKey);
				notifyResult(requestKey, false, cacheEntry != null ? cacheEntry.getValue() : null);
			}
		}

		// Libera las keys
		releaseKeys(requestKeys);
	}

	/**
	 * Keys already loading are left out entirely, so their version header is not sent and their
	 * subscribers are not told twice.
	 */
	private void markLoading(HttpHeaders versionHeaders, String versionName, Request requestKey, List<Request> requestKeys){
		if(!loadingKeys.contains(requestKey)){
			// Setea las keys como loading
			loadingKeys.add(requestKey);
			requestKeys.add(requestKey);

			// Adjunta el timestamp al request
			CacheEntry<?> cacheEntry = cacheManager.load(requestKey);
			versionHeaders.set(versionName, versionOf(cacheEntry));

			// Notifica a los listeners como loading
			notifyResult(requestKey, true, cacheEntry != null ? cacheEntry.getValue() : null);
		}
	}

	private void releaseKeys(List<Request> requestKeys){
		for(Request requestKey : requestKeys) loadingKeys.remove(requestKey);
	}

	/**
	 * Gives 0, sent as "0", when nothing is cached.
	 */
	private String versionOf(CacheEntry<?> entry) {
		return String.valueOf( entry != null ? entry.getVersion() : 0 );
	}

	//endregion

	//region Data storage

	public TournamentDto getTournament(String id){
		// Linear scan of the cached list; returns null when the list or the id is absent.
		CacheEntry<List<TournamentDto>> tournaments = cacheManager.load(RequestFactory.tournaments());
		if(tournaments != null && tournaments.getValue() != null){
			for(TournamentDto tournament: tournaments.getValue())
				if(tournament.getId().equals(id))
					return tournament;
		}
		return null;
	}

	< U > void notifyResult(Request key, boolean loading, U result) {
		// The cast is unchecked. Callers must pass a result of the type the key's subscribers
		// expect, or the subscribers fail with ClassCastException when they use it.
		Set<ResultCallback<?>> callbackSet = callbacks.get(key);
		if(callbackSet != null) for(ResultCallback<U> callback: (Set<ResultCallback<U>>)(Set<?>) callbackSet)
			callback.onResult(loading, result);
	}

	/**
	 * defaultTournamentId is the key used for positions and current-week games: the header value
	 * at login, or the selected tournament from fetchUpdates. A null response still runs, so
	 * checksum headers can rebuild lists from the cache.
	 */
	private void storeBaseInfo(String defaultTournamentId, HttpHeaders headers, BaseInfoDto response){

		List<TournamentDto> tournaments = null;
		List<PositionDto> positions = null;
		List<GameDto> currentWeek = null;

		if(response != null){
			tournaments = response.getTournaments();
			positions = response.getTeams_positions();
			currentWeek = response.getCurrent_week_games();
		}

		// Store default tournament
		String newDefaultTournament = headers.getFirst("default-tournament-id");

		// Kept only when the header is present, so a reply without it leaves the stored default
		// alone.
		if(newDefaultTournament != null){
			cacheManager.setDefaultTournament(newDefaultTournament);
		}

		// Runs before the new list is cached; it reads only the notification settings, not the
		// cache.
		if(tournaments != null) {
			enableDefaultNotifications(tournaments);
		}

		// Store tournaments
		storeChecksummed(RequestFactory.tournaments(), tournaments, headers, "tournaments-checksum");

		// Store team positions (triggers notifications to subscribers)
		storeChecksummed(RequestFactory.teamPositionsFor(defaultTournamentId), positions, headers, "teams-positions-checksum");

		// Store current week games (trigger notifications to game subscriptions)
		TournamentDto defaultTournament = getTournament(defaultTournamentId);
		// Done after the tournaments are stored, so getTournament sees the fresh list and its
		// current week index.
		if(defaultTournament != null){
			int defaultWeek = defaultTournament.getCurrent_week_index();
			storeList(RequestFactory.gamesFor(defaultTournamentId, defaultWeek), currentWeek,
					headers, "current-week-checksum", "current-week-ttl");
		}
	}

	private void storeWeekUpdates(String tournamentId, int selectedWeekIndex, HttpHeaders headers, TournamentUpdatesDto response){
		// Store selected week games (triggers notifications of games subscriptions)
		if(selectedWeekIndex != -1){
			List<GameDto> week = null;
			if(response != null)
				week = response.getWeek_games();
			storeList(RequestFactory.gamesFor(tournamentId, selectedWeekIndex), week, headers, "week-checksum", "week-ttl");
		}
	}

	private <U extends BaseIdDto> void storeChecksummed(Request request, List<U> newValue, HttpHeaders headers, String checksumFieldName){
		// Tournaments and positions carry a checksum header but no TTL header of their own.
		storeList(request, newValue, headers, checksumFieldName, "");
	}

	private <U extends BaseIdDto> void storeList(Request request, List<U> requestResult,
												 HttpHeaders headers, String idsFieldName, String ttlFieldName){
		CacheEntry<List<U>> cache = cacheManager.load(request);
		String storedValueIds = headers.getFirst(idsFieldName);
		// Nothing is saved or notified unless the reply has this key's id-list header; that header
		// decides which entries the merged list keeps.
		if(storedValueIds != null){
			CacheEntry<List<U>> newValue = mergeEntry(storedValueIds, cache, requestResult);
			if(requestResult != null){
				// The version moves to last-modified only when a list came back; otherwise the
				// cached version is kept. A non-numeric header throws NumberFormatException, which
				// the callers' handlers report as a failure even though earlier keys were already
				// stored.
				String version = headers.getFirst("last-modified");
				if(version != null)
					newValue.setVersion(Integer.valueOf(version));
			}
			// A missing TTL header leaves a max age of 0.
			newValue.setMaxAgeSeconds(headers.getFirst(ttlFieldName) != null ? Integer.valueOf(headers.getFirst(ttlFieldName)) : 0);
			newValue.markStored();
			cacheManager.save(request, newValue);

			// Notify listeners of updated value
			notifyResult(request, false, newValue.getValue());
		}
	}

	/**
	 * With a cached list, entries are rebuilt from the id list; otherwise the received list,
	 * possibly null, is used as is. The cached version carries over, or 0 if nothing was cached.
	 */
	private static <T extends BaseIdDto> CacheEntry<List<T>> mergeEntry(String version, CacheEntry<List<T>> entry, List<T> receivedValue){
		List<T> value;
		if(entry != null && entry.getValue() != null){
			value = resolveIds(version, entry.getValue(), receivedValue);
		} else {
			value = receivedValue;
		}

		int versionNum = 0;
		if(entry != null)
			versionNum = entry.getVersion();

		return new CacheEntry<>(value, versionNum);
	}

	/**
	 * Order follows the id header. A received entry beats a cached one with the same id, and ids
	 * found in neither list are dropped. Example: ids 3,1,7 with received [1'] and cached [1, 3]
	 * give [3, 1'].
	 */
	private static <T extends BaseIdDto> List<T> resolveIds(String ids, List<T> cachedEntries, List<T> receivedEntries){
		List<String> entriesIds = Arrays.asList(ids.split(","));
		List<T> resolvedEntries = new ArrayList<>();
		for(String id:entriesIds){
			T entry = findById(id, receivedEntries);
			if(entry == null)
				entry = findById(id, cachedEntries);

			if(entry != null)
				resolvedEntries.add(entry);
		}
		return resolvedEntries;
	}

	/**
	 * Null lists and null elements are skipped; the first match wins.
	 */
	private static <T extends BaseIdDto> T findById(String id, List<T> entries){
		if(entries != null)
			for(T entry: entries){
				if(entry != null && entry.getId().equals(id))
					return entry;
			}
		return null;
	}

	//endregion Data storage

	//region Persistence

	private static final String NOTIFICATION_ID_KEY = "notification_id";
	private static final String STORED_VERSION_KEY = "app_version";
	/**
	 * Holds the millisecond offset read by getServerTime.
	 */
	private static final String SERVERTIME_KEY = "api_time_diff";

	//endregion Persistence
}
