/*
 * RecyclerView adapter that inflates one game_item row per entry of its private match list and
 * fills that row's league name, team names and date from a Game. getItemCount returns the list
 * size, so the view asks for exactly that many rows. onBindViewHolder hands the entry at each
 * position to the holder's bind. The click callback is passed in through the constructor and
 * stored.
 */
package com.belvomex.shazukami.livefootball.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.belvomex.shazukami.livefootball.R;
import com.belvomex.shazukami.livefootball.model.Game;

import java.util.ArrayList;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.MatchViewHolder>{

    private ArrayList<Game> matchList = new ArrayList<>();

    public interface OnItemClick{
        void OnClick(Game game);
    }

    private OnItemClick listener;

    public GameAdapter(OnItemClick onItemClick) {
        this.listener = onItemClick;
    }

    @NonNull
    @Override
    public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_item,
                parent, false);
        return new MatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder holder, int position) {
        // position ranges over 0..getItemCount()-1, so get(position) stays within the list.
        Game match = matchList.get(position);
        holder.bind(match);
    }

    @Override
    public int getItemCount() {
        return matchList.size();
    }

    class MatchViewHolder extends RecyclerView.ViewHolder{

        AppCompatTextView leagueName;
        AppCompatTextView teamOneName;
        AppCompatTextView teamTwoName;
        AppCompatTextView matchDate;
        ImageView leagueIcon;
        ImageView teamOneIcon;
        ImageView teamTwoIcon;
        AppCompatButton watchBtn;
        AppCompatTextView matchVenue;

        /**
         * Views are looked up once when a holder is created; later binds of the recycled holder
         * only set their contents.
         */
        public MatchViewHolder(@NonNull View itemView) {
            super(itemView);
            leagueName = itemView.findViewById(R.id.league_name);
            teamOneName = itemView.findViewById(R.id.team_one_name);
            teamTwoName = itemView.findViewById(R.id.team_two_name);
            matchDate = itemView.findViewById(R.id.date);
            leagueIcon = itemView.findViewById(R.id.league_icon);
            teamOneIcon = itemView.findViewById(R.id.team_one_ic);
            teamTwoIcon = itemView.findViewById(R.id.team_two_ic);
            watchBtn = itemView.findViewById(R.id.watch);

        }

        /**
         * Sets only the four text views; the icons and the watch button keep whatever the inflated
         * layout gave them.
         */
        public void bind(final Game data){
            leagueName.setText(data.getLeagueName());
            teamOneName.setText(data.getTeamOneName());
            teamTwoName.setText(data.getTeamTwoName());
            matchDate.setText(data.getMatchDate());
        }
    }
}
