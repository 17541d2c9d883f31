/*
 * Contract for a home to-do panel: view, cached data, remote data.
 */
package com.pridelix.broadband.partner.helper;

import android.view.View;

public interface ScheduleView {

    public View createView();

    public void loadCachedData();

    public void fetchRemoteData();
}
