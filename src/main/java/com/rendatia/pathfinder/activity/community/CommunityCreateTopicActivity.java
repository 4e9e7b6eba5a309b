package com.rendatia.pathfinder.activity.community;

import com.rendatia.pathfinder.activity.forum.ForumCreateTopicActivity;

/**
 * 在圈子里发表帖子 (老社区入口): 与 ForumCreateTopicActivity 相同, 圈子由 GROUPID 给出.
 */
public class CommunityCreateTopicActivity extends ForumCreateTopicActivity {
}
