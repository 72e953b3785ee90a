/*
 * Holds one family as the server answers it, serving both as a single family's detail and as a
 * page of members, with flat fields for limits, ranks, level, voice room and chat-page settings.
 * The viewer's place is coded in the int role and the family's or membership's state in the int
 * status. The boolean helpers turn these ints into exact matches, so any code no helper names
 * reads as false in all of them. Visiting rights sit apart in visitor_pattern_status. All other
 * members are plain getters and setters with no checks and no state beyond the fields.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * A family (guild). As a paging object of family members, null members marks a list that is to
 * be loaded again from its first page.
 */
public class Family extends BaseProtocol {
    /**
     * Entry limits set by the family. This class does not compare them with any user's levels.
     */
    public int limit_join;
    public int limit_fortune_level;
    public int limit_charm_level;

    /**
     * One of several voice room fields, beside voice_room_id, voice_room_status and the two voice
     * room flags. Nothing here keeps them consistent, so each caller reads whichever one its
     * answer fills.
     */
    public FamilyVoiceRoomP voice_room;
    /**
     * Read only through exact-match helpers for -1 and 2 to 6. A value such as 0, the int default
     * when the answer lacks the key, or 1 matches none of them.
     */
    public int status;

    public int id;
    public List<User> members;
    public String name;
    public String avatar_url;
    public int user_num;
    public String descriptions;
    public String redPacketId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<User> getMembers() {
        return members;
    }

    public void setMembers(List<User> members) {
        this.members = members;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public FamilyVoiceRoomP getVoice_room() {
        return voice_room;
    }

    public void setVoice_room(FamilyVoiceRoomP voice_room) {
        this.voice_room = voice_room;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLimit_join() {
        return limit_join;
    }

    public void setLimit_join(int limit_join) {
        this.limit_join = limit_join;
    }

    public int getLimit_fortune_level() {
        return limit_fortune_level;
    }

    public void setLimit_fortune_level(int limit_fortune_level) {
        this.limit_fortune_level = limit_fortune_level;
    }

    public int getLimit_charm_level() {
        return limit_charm_level;
    }

    public void setLimit_charm_level(int limit_charm_level) {
        this.limit_charm_level = limit_charm_level;
    }







    /**
     * Values 1 to 3 are patriarch, elder and plain member, and 4 is a tourist. 0, the int default
     * when the answer lacks the key, makes isInFamily, isTourist and isManager all false.
     */
    public int role;


    public int getRole() {
        return role;
    }


    public void setRole(int role) {
        this.role = role;
    }

    /** What the member list is opened for ("transfer": a tap hands the leadership over). */
    public String action;


    public String getAction() {
        return action;
    }


    public void setAction(String action) {
        this.action = action;
    }


    /**
     * Only role 1 counts. A patriarch is also isManager and isInFamily.
     */
    public boolean isPatriarch() {
        return role == 1;
    }


    public boolean isElder() {
        return role == 2;
    }


    /** The patriarch or an elder. */
    public boolean isManager() {
        // For example, role 2 fails isPatriarch but passes isElder, so it gives true; role 3 fails
        // both and gives false.
        return isPatriarch() || isElder();
    }


    /**
     * Kept apart from rank, which holds a second rank with no link to this one in the shown code.
     * Both read 0 when the answer leaves them out.
     */
    public int week_rank;


    public int getWeek_rank() {
        return week_rank;
    }


    public void setWeek_rank(int week_rank) {
        this.week_rank = week_rank;
    }


    public int rank;


    public int getRank() {
        return rank;
    }

    /** The family's level and its badge, and 1 while its voice room is open (profile card). */
    public int level;
    public String v1_level_icon_url;
    public int voice_room_status;

    public int getLevel() {
        return level;
    }

    public String getV1_level_icon_url() {
        return v1_level_icon_url;
    }

    public int getVoice_room_status() {
        return voice_room_status;
    }


    public void setRank(int rank) {
        this.rank = rank;
    }


    /**
     * Ready-made text; no numeric score is kept beside it.
     */
    public String active_score_text;


    public String getActive_score_text() {
        return active_score_text;
    }


    public void setActive_score_text(String active_score_text) {
        this.active_score_text = active_score_text;
    }


    /**
     * A Level object beside the plain int level. The two are set separately, and nothing here
     * derives one from the other.
     */
    public Level level_info;


    public Level getLevel_info() {
        return level_info;
    }


    public void setLevel_info(Level level_info) {
        this.level_info = level_info;
    }


    public boolean sign_in;


    public boolean isSign_in() {
        return sign_in;
    }


    public void setSign_in(boolean sign_in) {
        this.sign_in = sign_in;
    }


    public GuideInfo guide_info;


    public GuideInfo getGuide_info() {
        return guide_info;
    }


    public void setGuide_info(GuideInfo guide_info) {
        this.guide_info = guide_info;
    }


    public TagInfo tag;


    public TagInfo getTag() {
        return tag;
    }


    public void setTag(TagInfo tag) {
        this.tag = tag;
    }


    public String auth_num_text;


    public String getAuth_num_text() {
        return auth_num_text;
    }


    public void setAuth_num_text(String auth_num_text) {
        this.auth_num_text = auth_num_text;
    }


    /**
     * Display text only. The status helpers read the int status and never this text.
     */
    public String status_text;


    public String getStatus_text() {
        return status_text;
    }


    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }


    /**
     * Only the value 1 opens visiting. It is separate from role, so isOpenTourist says whether
     * tourists may visit, while isTourist says whether the viewer is one.
     */
    public int visitor_pattern_status;


    public int getVisitor_pattern_status() {
        return visitor_pattern_status;
    }


    public void setVisitor_pattern_status(int visitor_pattern_status) {
        this.visitor_pattern_status = visitor_pattern_status;
    }


    /** A member (patriarch, elder or plain member) of this family. */
    public boolean isInFamily() {
        // For example, role 3 gives true and role 4 gives false, so a tourist is never counted as
        // in the family.
        return role >= 1 && role <= 3;
    }


    /** The viewer visits the family as a tourist (role 4). */
    public boolean isTourist() {
        // Role 4 lies outside the 1 to 3 range of isInFamily, so the two helpers are never both
        // true.
        return role == 4;
    }


    /** Tourists may visit (visitor pattern on). */
    public boolean isOpenTourist() {
        // Any value other than 1, including the default 0, reads as closed to tourists.
        return visitor_pattern_status == 1;
    }


    /** The family was dissolved (status -1). */
    public boolean isFamilyDissolution() {
        // -1 is the only negative status any helper tests. A dissolved family makes every other
        // status helper read false.
        return status == -1;
    }

    public AvatarFrameInfo avatar_frame_info;

    public AvatarFrameInfo getAvatar_frame_info() {
        return avatar_frame_info;
    }

    public void setAvatar_frame_info(AvatarFrameInfo avatar_frame_info) {
        this.avatar_frame_info = avatar_frame_info;
    }

    // What the family chat page shows and obeys: its pinned-price hint, tags, the top
    // contributor, the voice room, the applications count link, the mention colour and the
    // abilities (paid features such as @mention) of the viewer.

    public String top_price_text;

    public String getTop_price_text() {
        return top_price_text;
    }

    public void setTop_price_text(String top_price_text) {
        this.top_price_text = top_price_text;
    }

    public java.util.List<String> chat_top_tags;

    public java.util.List<String> getChat_top_tags() {
        return chat_top_tags;
    }

    public void setChat_top_tags(java.util.List<String> chat_top_tags) {
        this.chat_top_tags = chat_top_tags;
    }

    public String contribute_avatar_url;

    public String getContribute_avatar_url() {
        return contribute_avatar_url;
    }

    public void setContribute_avatar_url(String contribute_avatar_url) {
        this.contribute_avatar_url = contribute_avatar_url;
    }

    public String auth_tip_text;

    public String getAuth_tip_text() {
        return auth_tip_text;
    }

    public void setAuth_tip_text(String auth_tip_text) {
        this.auth_tip_text = auth_tip_text;
    }

    public String auth_click_url;

    public String getAuth_click_url() {
        return auth_click_url;
    }

    public void setAuth_click_url(String auth_click_url) {
        this.auth_click_url = auth_click_url;
    }

    /**
     * 0, the int default, when the answer has no id. Nothing here tells that 0 apart from a real
     * id.
     */
    public int voice_room_id;

    public int getVoice_room_id() {
        return voice_room_id;
    }

    public void setVoice_room_id(int voice_room_id) {
        this.voice_room_id = voice_room_id;
    }

    /**
     * Two separate flags, one for whether a voice room is supported and one for whether the viewer
     * may create one. Neither is derived from the other or from voice_room_id.
     */
    public boolean is_support_voice_room;

    public boolean isIs_support_voice_room() {
        return is_support_voice_room;
    }

    public void setIs_support_voice_room(boolean is_support_voice_room) {
        this.is_support_voice_room = is_support_voice_room;
    }

    public boolean can_create_voice_room;

    public boolean isCan_create_voice_room() {
        return can_create_voice_room;
    }

    public void setCan_create_voice_room(boolean can_create_voice_room) {
        this.can_create_voice_room = can_create_voice_room;
    }

    public String mention_color;

    public String getMention_color() {
        return mention_color;
    }

    public void setMention_color(String mention_color) {
        this.mention_color = mention_color;
    }

    public java.util.List<GroupAbilitie> abilities;

    public java.util.List<GroupAbilitie> getAbilities() {
        return abilities;
    }

    public void setAbilities(java.util.List<GroupAbilitie> abilities) {
        this.abilities = abilities;
    }

    public java.util.List<Banner> banners;

    public java.util.List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(java.util.List<Banner> banners) {
        this.banners = banners;
    }

    /**
     * The pinned message reuses the Chat type, so the pinned bar can read its type, content and
     * sender with Chat's own helpers such as isText and isSelfSend.
     */
    public Chat top_message;

    public Chat getTop_message() {
        return top_message;
    }

    public void setTop_message(Chat top_message) {
        this.top_message = top_message;
    }

    public AirDropActivities air_drop_activities;

    public AirDropActivities getAir_drop_activities() {
        return air_drop_activities;
    }

    public void setAir_drop_activities(AirDropActivities air_drop_activities) {
        this.air_drop_activities = air_drop_activities;
    }

    /** status 2: removed from the family. */
    public boolean isKickOut() {
        return status == 2;
    }

    /** status 3: joined another family. */
    public boolean isAlreadyJoinFamily() {
        return status == 3;
    }

    /** status 4: left the family. */
    public boolean isExit() {
        return status == 4;
    }

    /** status 5: the application waits for the leaders. */
    public boolean isAuth() {
        return status == 5;
    }

    /** status 6: the application was ignored. */
    public boolean isAlreadyIgnore() {
        // Every status helper is an exact match on a distinct value, so at most one of
        // isFamilyDissolution, isKickOut, isAlreadyJoinFamily, isExit, isAuth and isAlreadyIgnore
        // is true for any status.
        return status == 6;
    }
}
