/*
 * Holds one list row's values: sixteen strings and a live flag, set once by the constructor and
 * read through getters. There are no setters, so a Game does not change after it is built. The
 * lists, the adapter and the watch buttons read it, and the player gets its stream and header pair
 * from here by way of Schedule's watch.
 */
package com.belvomex.shazukami.livefootball.model;

/**
 * One game or highlight as the lists show it. The date and time are already converted to the
 * device's zone; the links are "" when absent.
 */
public class Game {
    private String leagueName;
    private String leagueIcon;
    private String teamOneName;
    private String teamTwoName;
    private String teamOneIcon;
    private String teamTwoIcon;
    private String matchDate;
    private String matchTime;
    private String matchVenue;
    /**
     * For a highlight this holds the item's highlights_url, not its channel stream, as
     * HighlightsTest checks.
     */
    private String matchStream;
    /**
     * Filled from additional_links by Fixture's parsing rules; empty when a slot has no usable
     * entry, for example when additional_links is JSON null.
     */
    private String additionLink1;
    private String additionLink2;
    private String additionLabel1;
    private String additionLabel2;
    /**
     * Given to the player together with matchStream. In the form the tests use, it is two newlines
     * followed by Name: value pairs joined by ';'. Without the leading blank line, the player
     * sends none of the pairs.
     */
    private String primaryHeaders;
    private String otherHeaders;
    /**
     * Live games are placed ahead of the others in the lists, and their rows show the LIVE tag.
     */
    private boolean live;

    /**
     * Arguments are stored by position with no checks, so two swapped String arguments still
     * compile but land in the wrong fields; nulls are kept as given.
     */
    public Game(String leagueName, String leagueIcon, String teamOneName, String teamTwoName,
                String teamOneIcon, String teamTwoIcon, String matchDate, String matchTime,
                String matchVenue, String matchStream, String additionLink1, String additionLink2,
                String additionLabel1, String additionLabel2, String primaryHeaders,
                String otherHeaders, boolean live) {
        this.leagueName = leagueName;
        this.leagueIcon = leagueIcon;
        this.teamOneName = teamOneName;
        this.teamTwoName = teamTwoName;
        this.teamOneIcon = teamOneIcon;
        this.teamTwoIcon = teamTwoIcon;
        this.matchDate = matchDate;
        this.matchTime = matchTime;
        this.matchVenue = matchVenue;
        this.matchStream = matchStream;
        this.additionLink1 = additionLink1;
        this.additionLink2 = additionLink2;
        this.additionLabel1 = additionLabel1;
        this.additionLabel2 = additionLabel2;
        this.primaryHeaders = primaryHeaders;
        this.otherHeaders = otherHeaders;
        this.live = live;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public String getLeagueIcon() {
        return leagueIcon;
    }

    public String getTeamOneName() {
        return teamOneName;
    }

    public String getTeamTwoName() {
        return teamTwoName;
    }

    public String getTeamOneIcon() {
        return teamOneIcon;
    }

    public String getTeamTwoIcon() {
        return teamTwoIcon;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public String getMatchVenue() {
        return matchVenue;
    }

    public String getMatchStream() {
        return matchStream;
    }

    public String getAdditionLink1() {
        return additionLink1;
    }

    public String getAdditionLink2() {
        return additionLink2;
    }

    public String getPrimaryHeaders() {
        return primaryHeaders;
    }

    public String getOtherHeaders() {
        return otherHeaders;
    }

    public boolean isLive() {
        return live;
    }
}
