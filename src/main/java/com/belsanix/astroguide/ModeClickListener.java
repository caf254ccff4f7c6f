/*
 * A click handler that switches DasaFragment's dasa list to mode 1. It sets pendingMode and
 * installs a fresh DashaListAdapter over the same rows and current activity. It then rebuilds the
 * list for the current planetIndex, sets a 5-pixel left margin and hides the three heading texts.
 */
package com.belsanix.astroguide;

import android.view.View;

class ModeClickListener implements View.OnClickListener {
    final DasaFragment owner;

    ModeClickListener(DasaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.pendingMode = 1;
        this.owner.dasaAdapter = new DashaListAdapter(DasaFragment.chartDb,owner.getActivity(), this.owner.dasaRows, 0);
        this.owner.dasaListView.setAdapter(this.owner.dasaAdapter);
        this.owner.buildDasaList(this.owner.planetIndex);
        this.owner.listMargins.setMargins(5, 0, 0, 0);
        this.owner.headText.setVisibility(View.GONE);
        this.owner.headText1.setVisibility(View.GONE);
        this.owner.headText2.setVisibility(View.GONE);
    }
}
