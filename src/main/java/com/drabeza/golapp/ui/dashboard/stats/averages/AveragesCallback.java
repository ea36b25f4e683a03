package com.drabeza.golapp.ui.dashboard.stats.averages;

import com.drabeza.golapp.datasource.ResultCallback;
import com.drabeza.golapp.datasource.rest.dto.PositionDto;

import java.util.ArrayList;
import java.util.List;

class AveragesCallback implements ResultCallback<List<PositionDto>> {
    AveragesCallback(AveragesView view) {
        this.view = view;
    }

    final AveragesView view;
    @Override
    public void onResult(boolean loading, List<PositionDto> positions) {
        // The loading flag is ignored. A null list keeps the rows already shown.
        if (positions != null) {
            view.showAverages(new ArrayList<PositionDto>(positions));
        }
    }
}
