package com.app.model.protocol.bean;

import java.util.List;

/**
 * A family's voice room.
 */
public class FamilyVoiceRoomP extends VoiceRoomBaseP {
    /** The room as its top bar shows it: picture, theme, family id, online count and rank. */
    public int online_user_num;
    public String avatar_url;
    public String theme;
    public int family_id;
    public RoomRank online_rank_info;

    public boolean is_inside;

    public boolean isIs_inside() {
        return is_inside;
    }

    public void setIs_inside(boolean is_inside) {
        this.is_inside = is_inside;
    }

    /** Whether the signed-in user is inside this voice room. */
    public boolean isInsideLantaRen() {
        return is_inside;
    }

    public int getOnline_user_num() {
        return online_user_num;
    }

    public void setOnline_user_num(int online_user_num) {
        this.online_user_num = online_user_num;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public RoomRank getOnline_rank_info() {
        return online_rank_info;
    }

    public void setOnline_rank_info(RoomRank online_rank_info) {
        this.online_rank_info = online_rank_info;
    }

    /** The room's settings: its mode ("normal", "birthday"), how users take a mic ("mic_free",
     * "mic_sequence"), whether visitors may join (1) and the voice room's id. */
    public String mode;
    public String upper_mic_pattern;
    public int visitor_pattern_status;
    public int voice_room_id;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getUpper_mic_pattern() {
        return upper_mic_pattern;
    }

    public void setUpper_mic_pattern(String upper_mic_pattern) {
        this.upper_mic_pattern = upper_mic_pattern;
    }

    public int getVisitor_pattern_status() {
        return visitor_pattern_status;
    }

    public void setVisitor_pattern_status(int visitor_pattern_status) {
        this.visitor_pattern_status = visitor_pattern_status;
    }

    public int getVoice_room_id() {
        return voice_room_id;
    }

    public void setVoice_room_id(int voice_room_id) {
        this.voice_room_id = voice_room_id;
    }

    public boolean isAllowVisitorJoin() {
        return visitor_pattern_status == 1;
    }

    public boolean isNormalMode(String mode) {
        return "normal".equals(mode);
    }

    public boolean isBirthdayMode(String mode) {
        return "birthday".equals(mode);
    }

    public boolean isMicFree(String pattern) {
        return "mic_free".equals(pattern);
    }

    /** Whether users take a free mic themselves (else they apply and a manager answers). */
    public boolean isMicFree() {
        return isMicFree(upper_mic_pattern);
    }

    public boolean isMicSequence(String pattern) {
        return "mic_sequence".equals(pattern);
    }


    public boolean is_open;


    public boolean isIs_open() {
        return is_open;
    }


    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }


    public String description;


    /** "inside" while the user is in the room. */
    public String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public String redirect_url;


    public String getRedirect_url() {
        return redirect_url;
    }


    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    /** The viewer's role in the family (1 patriarch, 2 elder, 3 member, 4 tourist), the mic
     * applications waiting for a manager, and the room's seats. */
    public int role;
    public int auth_num;
    public List<SeatUser> seats;
    /** The viewer's seat status as SeatUserStatus counts it (0 normal, 1 applying, 2 on a mic). */
    public int seat_status;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isManager() {
        return role == 1 || role == 2;
    }

    public boolean isNotManager() {
        return !isManager();
    }

    public int getAuth_num() {
        return auth_num;
    }

    public void setAuth_num(int auth_num) {
        this.auth_num = auth_num;
    }

    public List<SeatUser> getSeats() {
        return seats;
    }

    public void setSeats(List<SeatUser> seats) {
        this.seats = seats;
    }
}
