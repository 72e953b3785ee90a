package app.room;

import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.User;

/**
 * The signed-in user; an empty User while nobody is signed in.
 */
public class UserHelper {

    public static User getCurrentUser() {
        User user = BaseRuntimeData.getInstance().getUser();
        return user == null ? new User() : user;
    }
}
