/*
 * Adapter for highlight rows: it inflates highlights_item for each Game in the caller's list and
 * fills names, date, venue and three Glide-loaded icons. Each row hides the live tag and the
 * second and third watch buttons and shows the first. The only callback a tap can reach is
 * therefore OnLink1Click with that row's game. The callback comes from setOnItemClickListener and
 * is read when the button is clicked.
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

public class RecyclerViewHighLightsAdapter extends RecyclerView.Adapter<RecyclerViewHighLightsAdapter.MyViewHolder> {
    private ArrayList<Game> gameList;
    Context context;

    /**
     * The watch button maps to OnLink1Click, watch2 to OnLink2Click and watch3 to OnLink3Click,
     * matching the other adapters' callbacks.
     */
    public interface OnItemClick{
        void OnLink1Click(Game game);
        void OnLink2Click(Game game);
        void OnLink3Click(Game game);
    }

    private OnItemClick listener;

    /**
     * The list passed in is kept as is, not copied, and getItemCount reports its current size.
     */
    public RecyclerViewHighLightsAdapter(Context context, ArrayList<Game> gameList){
        this.context = context;
        this.gameList = gameList;
    }

    public void setOnItemClickListener(OnItemClick listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.highlights_item, parent, false);
        return new MyViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final Game game = gameList.get(position);
        holder.leagueName.setText(game.getLeagueName());
        holder.teamOneName.setText(game.getTeamOneName());
        holder.teamTwoName.setText(game.getTeamTwoName());
        // Unlike the fixture and game adapters, the date view here gets the match date rather than
        // the match time.
        holder.matchDate.setText(game.getMatchDate());
        holder.matchVenue.setText(game.getMatchVenue());
        // These four visibilities are set on every bind regardless of the game. A highlight row
        // never shows the live tag even if the game is marked live, and recycled holders come back
        // to the same state.
        holder.imageLive.setVisibility(View.GONE);
        holder.watchBtn2.setVisibility(View.GONE);
        holder.watchBtn3.setVisibility(View.GONE);
        holder.watchBtn.setVisibility(View.VISIBLE);

        RequestManager glide = Glide.with(context) ;

        // The URL rule is the same as in the other adapters: the ffgamepublic string resource
        // followed by each icon value. Glide loads the icons asynchronously into the row's views.
        String leagueIconimgurl = context.getResources().getString(R.string.ffgamepublic) + game.getLeagueIcon();
        String teamIconAimgurl = context.getResources().getString(R.string.ffgamepublic) + game.getTeamOneIcon();
        String teamIconBimgurl = context.getResources().getString(R.string.ffgamepublic) + game.getTeamTwoIcon();

        glide.load(leagueIconimgurl).into(holder.leagueIcon);
        glide.load(teamIconAimgurl).into(holder.teamOneIcon);
        glide.load(teamIconBimgurl).into(holder.teamTwoIcon);

        // Listeners capture this bind's game, so a recycled holder reports the game it now shows.
        // The listeners on watch2 and watch3 stay attached to hidden buttons.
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


    public class MyViewHolder extends RecyclerView.ViewHolder{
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
         * btnlayout is looked up here, but this adapter's bind never changes its visibility, so it
         * stays as the highlights layout defines it.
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
