/*
 * Adapter for fixture rows: it inflates game_item for each Game in a list supplied by the caller.
 * On bind it fills names, time and venue, sets the live tag, loads three icons with Glide and
 * wires the three watch buttons to the OnItemClick callbacks. The constructor keeps the caller's
 * list object itself, so its current size and contents are what the view shows. The callback set
 * through setOnItemClickListener is read only when a button is clicked, so it must be set before
 * then.
 */
package com.belvomex.shazukami.livefootball.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belvomex.shazukami.livefootball.R;
import com.belvomex.shazukami.livefootball.model.Game;

import java.util.ArrayList;

public class RecyclerViewFixtureAdapter extends RecyclerView.Adapter<RecyclerViewFixtureAdapter.MyViewHolder> {
    private ArrayList<Game> gameList;

    Context context;

    /**
     * There is one callback per watch button: watch goes to OnLink1Click, watch2 to OnLink2Click
     * and watch3 to OnLink3Click, each receiving the row's Game.
     */
    public interface OnItemClick{
        void OnLink1Click(Game game);
        void OnLink2Click(Game game);
        void OnLink3Click(Game game);
    }

    private OnItemClick listener;

    public RecyclerViewFixtureAdapter(Context context, ArrayList<Game> gameList){
        this.context = context;
        this.gameList = gameList;
    }

    public void setOnItemClickListener(OnItemClick listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_item, parent, false);
        return new MyViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final Game game = gameList.get(position);
        holder.leagueName.setText(game.getLeagueName());
        holder.teamOneName.setText(game.getTeamOneName());
        holder.teamTwoName.setText(game.getTeamTwoName());
        // The date view here shows the game's match time, not its match date.
        holder.matchDate.setText(game.getMatchTime());
        holder.matchVenue.setText(game.getMatchVenue());
        // Holders are recycled, so visibility is set in both branches; otherwise a row reused from
        // a live game would keep its live tag. The button row is hidden in both branches, and a
        // live fixture only adds the live tag.
        if (game.isLive()){
            holder.btnlayout.setVisibility(View.GONE);
            holder.imageLive.setVisibility(View.VISIBLE);

        }
        else{
            holder.imageLive.setVisibility(View.GONE);
            holder.watchBtn.setVisibility(View.GONE);
            holder.watchBtn2.setVisibility(View.GONE);
            holder.watchBtn3.setVisibility(View.GONE);
            holder.btnlayout.setVisibility(View.GONE);
        }

        RequestManager glide = Glide.with(context) ;

        // Each icon URL is the ffgamepublic string resource with the game's icon value appended.
        String leagueIconimgurl = context.getResources().getString(R.string.ffgamepublic) + game.getLeagueIcon();
        String teamIconAimgurl = context.getResources().getString(R.string.ffgamepublic) + game.getTeamOneIcon();
        String teamIconBimgurl = context.getResources().getString(R.string.ffgamepublic) + game.getTeamTwoIcon();

        // Glide loads the images asynchronously. Giving it the same ImageView of a recycled holder
        // replaces that view's earlier request, so an old icon does not land on the new row.
        glide.load(leagueIconimgurl).into(holder.leagueIcon);
        glide.load(teamIconAimgurl).into(holder.teamOneIcon);
        glide.load(teamIconBimgurl).into(holder.teamTwoIcon);

        // New listeners are set on every bind and capture this bind's game, so a recycled holder
        // reports the game it currently shows.
        holder.watchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnLink1Click(game);
            }
        });
        holder.watchBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnLink2Click(game);
            }
        });
        holder.watchBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnLink3Click(game);
            }
        });
    }
    @Override
    public int getItemCount() {
        return gameList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView leagueName;
        AppCompatTextView teamOneName;
        AppCompatTextView teamTwoName;
        AppCompatTextView matchDate;
        ImageView leagueIcon;
        ImageView teamOneIcon;
        ImageView teamTwoIcon,imageLive;
        AppCompatButton watchBtn,watchBtn2,watchBtn3;
        LinearLayout btnlayout;
        AppCompatTextView matchVenue;
        /**
         * Each child view is looked up once per holder, so binds only update content.
         */
        public MyViewHolder(View convertView) {
            super(convertView);
            leagueName = convertView.findViewById(R.id.league_name);
            teamOneName = convertView.findViewById(R.id.team_one_name);
            teamTwoName = convertView.findViewById(R.id.team_two_name);
            matchDate = convertView.findViewById(R.id.date);
            matchVenue = convertView.findViewById(R.id.venue1);
            leagueIcon = convertView.findViewById(R.id.league_icon);
            teamOneIcon = convertView.findViewById(R.id.team_one_ic);
            teamTwoIcon = convertView.findViewById(R.id.team_two_ic);
            imageLive = convertView.findViewById(R.id.live_tag);

            watchBtn = convertView.findViewById(R.id.watch);
            watchBtn2 = convertView.findViewById(R.id.watch2);
            watchBtn3 = convertView.findViewById(R.id.watch3);
            btnlayout = convertView.findViewById(R.id.btnlayout);
        }
    }
}
