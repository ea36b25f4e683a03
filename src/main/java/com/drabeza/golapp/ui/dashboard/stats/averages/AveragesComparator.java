/*
 * Orders average entries from highest to lowest by parsing each average as a float.
 */
package com.drabeza.golapp.ui.dashboard.stats.averages;

import com.drabeza.golapp.datasource.rest.dto.PositionDto;

import java.util.Comparator;

class AveragesComparator implements Comparator<PositionDto> {
    AveragesComparator(AveragesView view) {
        this.view = view;
    }

    final AveragesView view;

    @Override
    public int compare(PositionDto one, PositionDto other) {
        return compareAverage(one, other);
    }

    public int compareAverage(PositionDto one, PositionDto other) {
        int compare = 0;
        try {
            Float a = Float.valueOf(other.getAverage());
            Float b = Float.valueOf(one.getAverage());

            // The operands are swapped to give descending order: for averages 1.5 and 1.2, 1.2 is
            // compared with 1.5, giving -1, so the 1.5 entry comes first. An unparseable value
            // leaves the result at 0.
            compare = a.compareTo(b);
        } catch (Exception e) {
        }
        return compare;
    }
}
