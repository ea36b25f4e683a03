package com.drabeza.golapp.ui.dashboard;

import com.drabeza.golapp.datasource.ResultCallback;
import com.drabeza.golapp.datasource.rest.dto.PositionDto;

import java.util.List;

class GameDashboardPositionsListener implements ResultCallback<List<PositionDto>> {

    final GameDashboardActivity activity;

    GameDashboardPositionsListener(GameDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean loading, List<PositionDto> result) {
        // The loading flag and result are ignored; the menu is rebuilt either way so it reflects the
        // new positions.
        activity.supportInvalidateOptionsMenu();
    }
}
