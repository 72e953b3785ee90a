package app.view;

import com.app.model.protocol.bean.User;

/**
 * A screen that waits for the client config before it shows the user.
 */
public interface ConfigView {
    void showUser(User user);
}
