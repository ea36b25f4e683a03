/*
 * Refreshes the positions list by notifying its adapter; PositionsView posts it after setting new
 * items.
 */
package com.drabeza.golapp.ui.dashboard.stats.positions;

class PositionsRefreshRunnable implements Runnable {
    PositionsRefreshRunnable(PositionsView view) {
        this.view = view;
    }

    final PositionsView view;

    @Override
    public void run() {
        view.adapter.notifyDataSetChanged();
    }
}
