/*
 * Models a user as the server sends it, and extends BaseProtocol so one instance can be a whole
 * answer. The same type serves the profile page, the one-to-one chat, family and voice-room lists
 * and the signed-in account. Most members are public fields with plain accessors that return
 * values as set. A handful of methods derive answers from those fields: the sex checks, the family
 * and voice-room role checks, the microphone state, the shown name and getUser_id's fallback to
 * id. toRoom copies the user's room and identity into a new Room that a room list can open.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A user as the server describes it; the signed-in user carries its session id (sid).
 */
public class User extends BaseProtocol {
    /**
     * The getter returns this same list object, so a change made through it reaches this user; the
     * list is null until set.
     */
    public java.util.List<Menu> account_security_menus;
    /**
     * is_bind_mobile and is_bind_weixin are separate flags; no code here ties weixin_nickname to
     * is_bind_weixin.
     */
    public boolean is_bind_mobile;
    public boolean is_bind_weixin;
    public String weixin_nickname;
    /**
     * real_person_status is an int code, and isRealAuthPerson counts only 1 as passed;
     * real_person_status_text is set separately and is not derived from the code.
     */
    public int real_person_status;
    public String real_person_status_text;
    /**
     * id is read directly by toRoom, and getUser_id falls back to it.
     */
    public int id;
    /**
     * sid is kept only as a String; nothing in this class checks, changes or clears it.
     */
    public String sid;
    public String nickname;
    public String avatar_url;
    /**
     * sex is an int code: 1 is a man, and any other value, including the 0 a new instance holds,
     * counts as a woman in isMan and isWomen.
     */
    public int sex;
    public String mobile;
    /**
     * redirect_url is stored as given; nothing here follows or checks it.
     */
    public String redirect_url;
    public DiamondInfo diamond_info;
    /**
     * This is the raw field; reading it through getUser_id gives id instead whenever this is 0 or
     * below.
     */
    public int user_id;
    public int disturb_status;
    /**
     * Only the value "close" is tested for, in isGiftSpecialEffectShieldingClose; null or any
     * other value gives false there.
     */
    public String special_effects_type;

    public int getId() {
        return id;
    }

    /** The signed-in user has blacklisted this one (is_black). */
    public boolean isBlacking() {
        // Reads the same is_black field as isIs_black, so both getters and both setters share one
        // flag, and setting either one changes what both getters return.
        return is_black;
    }

    public void setBlacking(boolean blacking) {
        this.is_black = blacking;
    }

    /** The profile page's parts: the user's details, voice, albums, gifts, medals, guard, mount. */
    public String attractive_part;
    public int audio_like_num;
    public int audio_status;
    public String audio_status_text;
    public String city_name;
    public String education;
    public int free_chat_num;
    public int gift_total_num;
    public GuardInfo guard_info;
    public String home_city_name;
    public String home_province_name;
    public String marriage;
    public int medal_num;
    public java.util.List<Medals> medals;
    public Mount mount_info;
    public int noble_level;
    public String physique;
    /**
     * praise_num is a String rather than an int, so callers get it back unparsed.
     */
    public String praise_num;
    public String sex_text;
    public String sub_noble_icon_url;
    public String super_number;
    public TaskGuide task_guide;
    public int user_gift_num;
    public java.util.List<Gift> user_gifts;
    public String weight_text;
    /**
     * The getter for auth_id_card is named isAuthIdCard, not isAuth_id_card like its neighbours.
     */
    public boolean auth_id_card;
    public boolean guide_ring;
    public boolean is_like_audio;
    public boolean living;
    /** For a noble viewer: 1 the user's posts show in the feed, 0 they are kept out, -1 not offered. */
    public int feed_seal_status = -1;

    public String getAttractive_part() {
        return attractive_part;
    }

    public int getAudio_like_num() {
        return audio_like_num;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public String getAudio_status_text() {
        return audio_status_text;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getEducation() {
        return education;
    }

    public int getFree_chat_num() {
        return free_chat_num;
    }

    public int getGift_total_num() {
        return gift_total_num;
    }

    public GuardInfo getGuard_info() {
        return guard_info;
    }

    public String getHome_city_name() {
        return home_city_name;
    }

    public String getHome_province_name() {
        return home_province_name;
    }

    public String getMarriage() {
        return marriage;
    }

    public int getMedal_num() {
        return medal_num;
    }

    public java.util.List<Medals> getMedals() {
        return medals;
    }

    public Mount getMount_info() {
        return mount_info;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public String getPhysique() {
        return physique;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public String getSex_text() {
        return sex_text;
    }

    public String getSub_noble_icon_url() {
        return sub_noble_icon_url;
    }

    public String getSuper_number() {
        return super_number;
    }

    public TaskGuide getTask_guide() {
        return task_guide;
    }

    public int getUser_gift_num() {
        return user_gift_num;
    }

    public java.util.List<Gift> getUser_gifts() {
        return user_gifts;
    }

    public String getWeight_text() {
        return weight_text;
    }

    public boolean isAuthIdCard() {
        return auth_id_card;
    }

    public boolean isGuide_ring() {
        return guide_ring;
    }

    public boolean isIs_like_audio() {
        return is_like_audio;
    }

    public boolean isLiving() {
        return living;
    }

    /**
     * The field's initializer makes this -1 on a new instance, so -1, not 0, is the case a reader
     * must test for when the value was never set.
     */
    public int getFeed_seal_status() {
        return feed_seal_status;
    }

    /**
     * The only setter for the profile fields above, so free_chat_num is the one value in that
     * group that can change after the user is built.
     */
    public void setFree_chat_num(int free_chat_num) {
        this.free_chat_num = free_chat_num;
    }

    /** Passed the real-person check. */
    public boolean isRealAuthPerson() {
        // Any other status gives false, for example the 0 a new instance holds, or 2.
        return real_person_status == 1;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public DiamondInfo getDiamond_info() {
        return diamond_info;
    }

    public void setDiamond_info(DiamondInfo diamond_info) {
        this.diamond_info = diamond_info;
    }

    /** The user's id as some answers name it; falls back to id when only that is sent. */
    public int getUser_id() {
        // Example: user_id 0 with id 42 gives 42, and user_id 7 with id 42 gives 7. A negative
        // user_id also falls back to id.
        return user_id > 0 ? user_id : id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getDisturb_status() {
        return disturb_status;
    }

    public void setDisturb_status(int disturb_status) {
        this.disturb_status = disturb_status;
    }

    public String getSpecial_effects_type() {
        return special_effects_type;
    }

    public void setSpecial_effects_type(String special_effects_type) {
        this.special_effects_type = special_effects_type;
    }

    /** Men are sex 1; every other sex counts as a woman. */
    public boolean isWomen() {
        // The exact opposite of isMan: sex 0 or 2 gives true here and false there, and sex 1 gives
        // the reverse.
        return sex != 1;
    }

    /** Gift effects are switched off ("close"); "dim" only dims them. */
    public boolean isGiftSpecialEffectShieldingClose() {
        // Calling equals on the literal keeps a null type from throwing; null, "dim" or any other
        // value gives false.
        return "close".equals(special_effects_type);
    }

    public java.util.List<Menu> getAccount_security_menus() {
        return account_security_menus;
    }

    public void setAccount_security_menus(java.util.List<Menu> account_security_menus) {
        this.account_security_menus = account_security_menus;
    }

    public boolean isIs_bind_mobile() {
        return is_bind_mobile;
    }

    public void setIs_bind_mobile(boolean is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }

    public boolean isIs_bind_weixin() {
        return is_bind_weixin;
    }

    public void setIs_bind_weixin(boolean is_bind_weixin) {
        this.is_bind_weixin = is_bind_weixin;
    }

    public String getWeixin_nickname() {
        return weixin_nickname;
    }

    public void setWeixin_nickname(String weixin_nickname) {
        this.weixin_nickname = weixin_nickname;
    }

    public int getReal_person_status() {
        return real_person_status;
    }

    public void setReal_person_status(int real_person_status) {
        this.real_person_status = real_person_status;
    }

    public String getReal_person_status_text() {
        return real_person_status_text;
    }

    public void setReal_person_status_text(String real_person_status_text) {
        this.real_person_status_text = real_person_status_text;
    }


    public String rank_value;


    public String getRank_value() {
        return rank_value;
    }


    public void setRank_value(String rank_value) {
        this.rank_value = rank_value;
    }


    /**
     * One of three LevelInfo fields, together with charm_level_info and live_level_info, each
     * stored and returned on its own with no link between them.
     */
    public LevelInfo fortune_level_info;


    public LevelInfo getFortune_level_info() {
        return fortune_level_info;
    }


    public void setFortune_level_info(LevelInfo fortune_level_info) {
        this.fortune_level_info = fortune_level_info;
    }


    /**
     * noble is a flag of its own; no code here ties it to noble_level, noble_icon_url or
     * noble_icon_svga_url.
     */
    public boolean noble;


    public boolean isNoble() {
        return noble;
    }


    public void setNoble(boolean noble) {
        this.noble = noble;
    }


    public String noble_icon_url;


    public String getNoble_icon_url() {
        return noble_icon_url;
    }


    public void setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }


    public String noble_icon_svga_url;


    public String getNoble_icon_svga_url() {
        return noble_icon_svga_url;
    }


    public void setNoble_icon_svga_url(String noble_icon_svga_url) {
        this.noble_icon_svga_url = noble_icon_svga_url;
    }


    public String nameplate_url;


    public String getNameplate_url() {
        return nameplate_url;
    }


    public void setNameplate_url(String nameplate_url) {
        this.nameplate_url = nameplate_url;
    }


    public String click_url;


    public String getClick_url() {
        return click_url;
    }


    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }


    public boolean is_greet;


    public boolean isIs_greet() {
        return is_greet;
    }


    public void setIs_greet(boolean is_greet) {
        this.is_greet = is_greet;
    }


    public String monologue;


    public String getMonologue() {
        return monologue;
    }


    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }


    public String voice_url;


    public String getVoice_url() {
        return voice_url;
    }


    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }








    /**
     * visit_time is kept as a String and is not parsed here.
     */
    public String visit_time;


    public String getVisit_time() {
        return visit_time;
    }


    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }

    public AvatarFrameInfo avatar_frame_info;

    public LevelInfo charm_level_info;

    /**
     * select is only stored and returned through isSelect and setSelect; no derived method reads
     * it.
     */
    public boolean select;

    /**
     * remark takes the place of nickname in getShowName whenever it is non-null and non-empty.
     */
    public String remark;


    /**
     * age is a String, so its value arrives and leaves unparsed.
     */
    public String age;

    public String chat_noble_icon_url;

    public String auth_status_text;


    public String getAge() {
        return age;
    }


    public void setAge(String age) {
        this.age = age;
    }


    public String getChat_noble_icon_url() {
        return chat_noble_icon_url;
    }


    public void setChat_noble_icon_url(String chat_noble_icon_url) {
        this.chat_noble_icon_url = chat_noble_icon_url;
    }


    public String getAuth_status_text() {
        return auth_status_text;
    }


    public void setAuth_status_text(String auth_status_text) {
        this.auth_status_text = auth_status_text;
    }


    /** Sex 1 is a man. */
    public boolean isMan() {
        return sex == 1;
    }


    public AvatarFrameInfo getAvatar_frame_info() {
        return avatar_frame_info;
    }


    public void setAvatar_frame_info(AvatarFrameInfo avatar_frame_info) {
        this.avatar_frame_info = avatar_frame_info;
    }


    public LevelInfo getCharm_level_info() {
        return charm_level_info;
    }


    public void setCharm_level_info(LevelInfo charm_level_info) {
        this.charm_level_info = charm_level_info;
    }


    public boolean isSelect() {
        return select;
    }


    public void setSelect(boolean select) {
        this.select = select;
    }


    public String getRemark() {
        return remark;
    }


    public void setRemark(String remark) {
        this.remark = remark;
    }


    /** The name this user is shown under: the remark given to them, else their nickname. */
    public String getShowName() {
        // Example: a remark of "old friend" is returned as is, while a remark of "" or null gives
        // nickname, which may itself be null.
        return remark != null && !remark.isEmpty() ? remark : nickname;
    }

    // What the one-to-one chat shows of its partner.
    public String income;
    /**
     * Like income, each field in this block has only a getter, except following, which also has a
     * setter.
     */
    public String height_text;
    public String occupation;
    public java.util.List<Album> albums;
    public String audio_url;
    public int audio_duration;
    public IntimacyInfo intimacy_info;
    public boolean hidden_dialog_icon;
    /**
     * newest_feed holds a UserDynamic with an id and content, and is null until set.
     */
    public UserDynamic newest_feed;
    public boolean guide_follow;
    public String location_text;
    public String chat_placeholder;
    public boolean seal_account;
    public String status_text;
    public java.util.List<String> chat_top_tags;
    public String anti_fraud_tip;
    public boolean is_support_love_tree;
    public LoveTreeTag love_tree_tag;
    public boolean show_quick_reply;
    public boolean following;
    public java.util.List<String> chat_assistant_menu;

    public String getIncome() { return income; }
    public String getHeight_text() { return height_text; }
    public String getOccupation() { return occupation; }
    public java.util.List<Album> getAlbums() { return albums; }
    public String getAudio_url() { return audio_url; }
    public int getAudio_duration() { return audio_duration; }
    public IntimacyInfo getIntimacy_info() { return intimacy_info; }
    public boolean isHidden_dialog_icon() { return hidden_dialog_icon; }
    public UserDynamic getNewest_feed() { return newest_feed; }
    public boolean isGuide_follow() { return guide_follow; }
    public String getLocation_text() { return location_text; }
    public String getChat_placeholder() { return chat_placeholder; }
    public boolean isSealAccount() { return seal_account; }
    public String getStatus_text() { return status_text; }
    public java.util.List<String> getChat_top_tags() { return chat_top_tags; }
    public String getAnti_fraud_tip() { return anti_fraud_tip; }
    public boolean isIs_support_love_tree() { return is_support_love_tree; }
    public LoveTreeTag getLove_tree_tag() { return love_tree_tag; }
    public boolean isShow_quick_reply() { return show_quick_reply; }
    public boolean isFollowing() { return following; }
    /**
     * The only setter in this block, so following is the one chat-partner field that can change
     * after the user is built.
     */
    public void setFollowing(boolean following) { this.following = following; }
    public java.util.List<String> getChat_assistant_menu() { return chat_assistant_menu; }


    /**
     * Each review state in this class is an int paired with a separate _text String: avatar,
     * cover, album and video goddess. No method here derives the text from the code.
     */
    public int avatar_status;


    public int getAvatar_status() {
        return avatar_status;
    }


    public void setAvatar_status(int avatar_status) {
        this.avatar_status = avatar_status;
    }


    public int cover_status;


    public int getCover_status() {
        return cover_status;
    }


    public void setCover_status(int cover_status) {
        this.cover_status = cover_status;
    }


    public String cover_status_text;


    public String getCover_status_text() {
        return cover_status_text;
    }


    public void setCover_status_text(String cover_status_text) {
        this.cover_status_text = cover_status_text;
    }


    public int album_status;


    public int getAlbum_status() {
        return album_status;
    }


    public void setAlbum_status(int album_status) {
        this.album_status = album_status;
    }


    public String album_status_text;


    public String getAlbum_status_text() {
        return album_status_text;
    }


    public void setAlbum_status_text(String album_status_text) {
        this.album_status_text = album_status_text;
    }


    public int video_goddess_status;


    public int getVideo_goddess_status() {
        return video_goddess_status;
    }


    public void setVideo_goddess_status(int video_goddess_status) {
        this.video_goddess_status = video_goddess_status;
    }


    public String video_goddess_status_text;


    public String getVideo_goddess_status_text() {
        return video_goddess_status_text;
    }


    public void setVideo_goddess_status_text(String video_goddess_status_text) {
        this.video_goddess_status_text = video_goddess_status_text;
    }


    public String video_goddess_tips;


    public String getVideo_goddess_tips() {
        return video_goddess_tips;
    }


    public void setVideo_goddess_tips(String video_goddess_tips) {
        this.video_goddess_tips = video_goddess_tips;
    }

    /** The user's role in the family ("patriarch", "elder", ...) and in the voice room. */
    public String role;

    /**
     * Only isLantaRenListener reads voice_room_role, and it is true only for the exact value
     * "listener".
     */
    public String voice_room_role;

    public Family family;

    /** 1 while the user's microphone is open. */
    public int mic_status;


    public String getRole() {
        return role;
    }


    /**
     * The role checks isPatriarch, isElder, isInFamily and isManager all read role each time they
     * are called, so setRole changes their answers at once.
     */
    public void setRole(String role) {
        this.role = role;
    }


    public String getVoice_room_role() {
        return voice_room_role;
    }


    public void setVoice_room_role(String voice_room_role) {
        this.voice_room_role = voice_room_role;
    }


    public Family getFamily() {
        return family;
    }


    public void setFamily(Family family) {
        this.family = family;
    }


    public int getMic_status() {
        return mic_status;
    }


    public void setMic_status(int mic_status) {
        this.mic_status = mic_status;
    }


    /**
     * The literal comes first, so a null role gives false rather than throwing.
     */
    public boolean isPatriarch() {
        return "patriarch".equals(role);
    }


    public boolean isElder() {
        return "elder".equals(role);
    }

    /** In the voice room only to listen (not on a seat). */
    public boolean isLantaRenListener() {
        // A null or any other voice_room_role gives false.
        return "listener".equals(voice_room_role);
    }


    public String punish_free_num_text;

    public String getPunish_free_num_text() {
        return punish_free_num_text;
    }

    public void setPunish_free_num_text(String punish_free_num_text) {
        this.punish_free_num_text = punish_free_num_text;
    }

    /**
     * This field is declared here, but isBlacking and setBlacking read and write it as well as
     * isIs_black and setIs_black.
     */
    public boolean is_black;

    public boolean isIs_black() {
        return is_black;
    }

    public void setIs_black(boolean is_black) {
        this.is_black = is_black;
    }

    public String noble_frame_url;

    public String getNoble_frame_url() {
        return noble_frame_url;
    }

    public void setNoble_frame_url(String noble_frame_url) {
        this.noble_frame_url = noble_frame_url;
    }

    public LevelInfo live_level_info;

    public LevelInfo getLive_level_info() {
        return live_level_info;
    }

    public void setLive_level_info(LevelInfo live_level_info) {
        this.live_level_info = live_level_info;
    }

    /** A member of the family whose chat shows this user (not a tourist). */
    public boolean isInFamily() {
        // Example: role "member" gives true, while "tourist" or null gives false. Every role that
        // isManager accepts is also accepted here.
        return "patriarch".equals(role) || "elder".equals(role) || "member".equals(role);
    }

    public boolean isMicOpen() {
        // Only 1 counts as open; 0, which a new instance holds, and any other code count as
        // closed.
        return mic_status == 1;
    }


    public int new_follow_me_num;


    public int getNew_follow_me_num() {
        return new_follow_me_num;
    }


    public void setNew_follow_me_num(int new_follow_me_num) {
        this.new_follow_me_num = new_follow_me_num;
    }


    /** The live room the user is hosting (0 when none); see toRoom. */
    public int room_id;

    public String noble_client_url;


    public int getRoom_id() {
        return room_id;
    }


    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }


    public String getNoble_client_url() {
        return noble_client_url;
    }


    public void setNoble_client_url(String noble_client_url) {
        this.noble_client_url = noble_client_url;
    }


    /** The user's live room, as a room list entry that opens it: its id and its host. */
    public Room toRoom() {
        // A new Room is built on each call, so editing it does not touch this user.
        Room room = new Room();
        // room_id 0 is copied as is; nothing here checks that a room exists.
        room.setId(room_id);
        // The host id is read from the id field directly; user_id plays no part here.
        room.setUser_id(id);
        room.setNickname(nickname);
        room.setAvatar_url(avatar_url);
        return room;
    }


    public NewbieTaskGuide newbie_task_guide;


    public NewbieTaskGuide getNewbie_task_guide() {
        return newbie_task_guide;
    }


    public void setNewbie_task_guide(NewbieTaskGuide newbie_task_guide) {
        this.newbie_task_guide = newbie_task_guide;
    }



    /** Muted in the family's chat. */
    public boolean forbidden;


    public boolean isForbidden() {
        return forbidden;
    }


    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }


    /**
     * role_text is a separate display String; setRole does not update it.
     */
    public String role_text;


    public String getRole_text() {
        return role_text;
    }


    public void setRole_text(String role_text) {
        this.role_text = role_text;
    }


    /** The patriarch or an elder of the family. */
    public boolean isManager() {
        // Narrower than isInFamily: a "member" is in the family but is not a manager.
        return isPatriarch() || isElder();
    }

    /** The chat header's lines (how well the two match, how far apart) and the profile's tag categories. */
    public UserTag meet_matching_info;
    /**
     * Each UserTag field is its own object, null until set, and none is derived from another.
     */
    public UserTag distance_matching_info;
    public UserTag personal_tags;
    public UserTag sports;
    public UserTag musics;
    public UserTag foots;
    public UserTag movies;
    public UserTag books;
    public UserTag tours;
    /**
     * chat_reward_guide, like the tag fields above, has a getter but no setter in this class.
     */
    public ChatRewardGuide chat_reward_guide;

    public UserTag getMeet_matching_info() {
        return meet_matching_info;
    }

    public UserTag getDistance_matching_info() {
        return distance_matching_info;
    }

    public UserTag getPersonal_tags() {
        return personal_tags;
    }

    public UserTag getSports() {
        return sports;
    }

    public UserTag getMusics() {
        return musics;
    }

    public UserTag getFoots() {
        return foots;
    }

    public UserTag getMovies() {
        return movies;
    }

    public UserTag getBooks() {
        return books;
    }

    public UserTag getTours() {
        return tours;
    }

    public ChatRewardGuide getChat_reward_guide() {
        return chat_reward_guide;
    }
}
