package com.zalvotro.wenda.my.domain;

import com.zalvotro.wenda.main.domain.SimpleUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日点赞
 */
public class TodayLiked {

    /**
     * The current user's own standing, as last_rank and score.
     */
    public Self self;

    public class Self {
        public int last_rank;
        public int score;
    }

    /**
     * Starts as an empty list, so until it is assigned it reads as empty rather than null.
     */
    public List<RankInfo> results = new ArrayList<>();

    /**
     * Static, unlike Self, so it can be created without a TodayLiked instance; TodayRankAdapter
     * shows one per row.
     */
    public static class RankInfo {
        public int rank;
        public int score;
        public SimpleUser user;
    }
}
