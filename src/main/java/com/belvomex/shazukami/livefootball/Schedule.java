/*
 * Reuses Fixture for fetching and parsing the game list, and adds the schedule button row, whose
 * two buttons open Fixture and Highlights. setAdapter overrides Fixture's and receives the parsed
 * games. It builds a RecyclerViewGameAdapter whose three watch callbacks all go through watch,
 * each passing one link and its header string. watch writes that pair to the shared editor under
 * mlinkstream and mheaders, shows the interstitial, then starts PlayerActivity, which plays what
 * those two keys hold.
 */
package com.belvomex.shazukami.livefootball;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvomex.shazukami.livefootball.adpter.RecyclerViewGameAdapter;
import com.belvomex.shazukami.livefootball.model.Game;

import java.util.ArrayList;

/**
 * The live games list: Fixture's fetch and parsing, shown through RecyclerViewGameAdapter with
 * watch buttons, and two buttons that open Fixture and Highlights.
 */
public class Schedule extends Fixture {

    @Override
    protected void onCreate(Bundle bundle) {
        // Schedule never sets a layout of its own, so the views looked up below exist only after
        // Fixture's onCreate has run.
        super.onCreate(bundle);
        findViewById(R.id.schedulebuttons).setVisibility(View.VISIBLE);
        findViewById(R.id.fixturesbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Schedule.this is needed because inside the anonymous listener, this is the
                // listener, not the activity.
                Schedule.this.startActivity(new Intent(Schedule.this, Fixture.class));
            }
        });
        findViewById(R.id.highlightsbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Schedule.this.startActivity(new Intent(Schedule.this, Highlights.class));
            }
        });
    }

    @Override
    public void setAdapter(ArrayList<Game> arrayList) {
        RecyclerViewGameAdapter gameAdapter = new RecyclerViewGameAdapter(this, arrayList);
        gameAdapter.setOnItemClickListener(new RecyclerViewGameAdapter.OnItemClick() {
            @Override
            public void OnLink1Click(Game game) {
                // The main stream always pairs with primaryHeaders, while both additional links
                // share otherHeaders.
                Schedule.this.watch(game.getMatchStream(), game.getPrimaryHeaders());
            }

            @Override
            public void OnLink2Click(Game game) {
                Schedule.this.watch(game.getAdditionLink1(), game.getOtherHeaders());
            }

            @Override
            public void OnLink3Click(Game game) {
                Schedule.this.watch(game.getAdditionLink2(), game.getOtherHeaders());
            }
        });
        RecyclerView recyclerView = findViewById(R.id.secdulerecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(gameAdapter);
    }

    // Stores the link and its headers as Fixture's watch buttons do, then opens the player.
    private void watch(String link, String headers) {
        this.editor.putString("mlinkstream", link);
        this.editor.putString("mheaders", headers);
        // commit writes synchronously, so PlayerActivity sees the new link and headers as soon as
        // it starts; apply could still be writing in the background.
        this.editor.commit();
        showfbInterst();
        startActivity(new Intent(this, PlayerActivity.class));
        // fixclick is a counter kept by Fixture, raised once per watch tap after the player is
        // started.
        fixclick++;
    }
}
