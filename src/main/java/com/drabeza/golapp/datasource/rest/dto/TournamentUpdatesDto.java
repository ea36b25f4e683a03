/*
 * Body of the updates call: BaseInfoDto's lists plus week_games, which is null when the reply
 * omits it.
 */
package com.drabeza.golapp.datasource.rest.dto;

import java.util.List;

public class TournamentUpdatesDto extends BaseInfoDto {
	private List<GameDto> week_games;

	public List<GameDto> getWeek_games() {
		return week_games;
	}
}
