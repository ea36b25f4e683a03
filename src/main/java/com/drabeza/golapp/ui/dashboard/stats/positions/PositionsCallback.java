package com.drabeza.golapp.ui.dashboard.stats.positions;

import com.drabeza.golapp.datasource.ResultCallback;
import com.drabeza.golapp.datasource.rest.dto.PositionDto;

import java.util.ArrayList;
import java.util.List;

class PositionsCallback implements ResultCallback<List<PositionDto>> {
    PositionsCallback(PositionsView view) {
        this.view = view;
    }

    final PositionsView view;

    @Override
    public void onResult(boolean loading, List<PositionDto> positions) {
        // The loading flag is ignored. A null list keeps the rows already shown.
        if (positions != null) {
            view.showPositions(new ArrayList<>(positions));
        }
    }
}
