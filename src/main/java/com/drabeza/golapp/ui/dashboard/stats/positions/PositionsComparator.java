/*
 * Orders league-table entries by points, then goal difference, then goals for, each highest first,
 * by parsing the string fields as decimal integers.
 */
package com.drabeza.golapp.ui.dashboard.stats.positions;

import com.drabeza.golapp.datasource.rest.dto.PositionDto;

import java.util.Comparator;

class PositionsComparator implements Comparator<PositionDto> {
    PositionsComparator(PositionsView view) {
        this.view = view;
    }

    final PositionsView view;

    @Override
    public int compare(PositionDto one, PositionDto other) {
        return compareItems(one, other);
    }

    public int compareItems(PositionDto one, PositionDto other) {
        // If either entry or its points is null, the pair counts as equal and Collections.sort,
        // being stable, keeps their relative order.
        if (one != null && other != null && one.getPts() != null && other.getPts() != null) {
            //puntos
            int result = compareStrings(other.getPts(), one.getPts());
            if (result == 0) {
                //diferencial
                String oneGF = one.getGf();
                String oneGC = one.getGc();
                String otherGF = other.getGf();
                String otherGC = other.getGc();
                // The tie-break is skipped when any goal field is null, which leaves the points
                // result of 0.
                if (oneGF != null && oneGC != null && otherGF != null && otherGC != null) {
                    int oneDifference = Integer.valueOf(oneGF) - Integer.valueOf(oneGC);
                    // For example, 8 for and 3 against gives 5, and 7 for and 4 against gives 3.
                    // compareInts(3, 5) is -1, so the +5 entry comes first.
                    result = compareInts(Integer.valueOf(otherGF) - Integer.valueOf(otherGC), oneDifference);
                    if (result == 0) {
                        //más gf
                        result = compareStrings(otherGF, oneGF);
                    }
                }
            }
            return result;
        } else {
            return 0;
        }
    }

    private int compareInts(int a, int b) {
        return Integer.valueOf(a).compareTo(b);
    }

    private int compareStrings(String a, String b) {
        // Non-numeric text makes Integer.valueOf throw a NumberFormatException, which propagates
        // out of the sort.
        Integer intA = Integer.valueOf(a);
        Integer intB = Integer.valueOf(b);
        return intA.compareTo(intB);
    }
}
