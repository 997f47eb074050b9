/*
 * Adapter for game rows in which live games get watch buttons. Each Game in the caller's list
 * becomes a game_item row with names, time, venue and three Glide-loaded icons. For a live game
 * the button row and the live tag are shown, and each of the three buttons appears only when its
 * link string is non-empty; a game that is not live hides all of them. Clicks go to the
 * OnItemClick set through setOnItemClickListener, which is read at click time.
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

public class RecyclerViewGameAdapter extends RecyclerView.Adapter<RecyclerViewGameAdapter.MyViewHolder> {
    private ArrayList<Game> gameList;

    Context context;

    /**
     * The watch button is shown by the match stream and calls OnLink1Click. The watch2 button is
     * shown by additional link 1 and calls OnLink2Click. The watch3 button is shown by additional
     * link 2 and calls OnLink3Click. The numbering of links and callbacks is therefore offset by
     * one.
     */
    public interface OnItemClick{
        void OnLink1Click(Game game);
        void OnLink2Click(Game game);
        void OnLink3Click(Game game);
    }

    private OnItemClick listener;

    /**
     * The caller's list itself is kept rather than a copy, and the adapter reads its size and
     * entries on demand.
     */
    public RecyclerViewGameAdapter(Context context, ArrayList<Game> gameList){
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
        holder.matchDate.setText(game.getMatchTime());
        holder.matchVenue.setText(game.getMatchVenue());
        // Every visibility is set in both branches because holders are reused; a row taken from a
        // live game and rebound to a finished one would otherwise keep its buttons.
        if (game.isLive()){
            holder.btnlayout.setVisibility(View.VISIBLE);
            holder.imageLive.setVisibility(View.VISIBLE);
            // The link strings must be non-null because length() is called on them, and an empty
            // string hides its button. Example: stream "" with additional link 1 non-empty leaves
            // watch gone and watch2 visible, while watch3 depends on additional link 2.
            if (game.getMatchStream().length() > 0)
                holder.watchBtn.setVisibility(View.VISIBLE);
            else
                holder.watchBtn.setVisibility(View.GONE);
            if (game.getAdditionLink1().length() > 0)
                holder.watchBtn2.setVisibility(View.VISIBLE);
            else
                holder.watchBtn2.setVisibility(View.GONE);
            if (game.getAdditionLink2().length() > 0)
                holder.watchBtn3.setVisibility(View.VISIBLE);
            else
                holder.watchBtn3.setVisibility(View.GONE);

        }
        else{
            holder.imageLive.setVisibility(View.GONE);
            holder.watchBtn.setVisibility(View.GONE);
            holder.watchBtn2.setVisibility(View.GONE);
            holder.watchBtn3.setVisibility(View.GONE);
            holder.btnlayout.setVisibility(View.GONE);
        }

        // Icon URLs are the ffgamepublic string resource with each icon value appended. Glide
        // loads them asynchronously and replaces any earlier request on the same recycled
        // ImageView.
        RequestManager glide = Glide.with(context) ;

        String leagueIconimgurl = context.getResources().getString(R.string.ffgamepublic) + game.getLeagueIcon();
        String teamIconAimgurl = context.getResources().getString(R.string.ffgamepublic) + game.getTeamOneIcon();
        String teamIconBimgurl = context.getResources().getString(R.string.ffgamepublic) + game.getTeamTwoIcon();

        glide.load(leagueIconimgurl).into(holder.leagueIcon);
        glide.load(teamIconAimgurl).into(holder.teamOneIcon);
        glide.load(teamIconBimgurl).into(holder.teamTwoIcon);

        // Listeners are replaced on each bind and capture this row's game. A hidden button keeps
        // its listener but cannot be tapped while it is GONE.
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
         * Each child is looked up once when the holder is created, and binds then reuse these
         * references.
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
