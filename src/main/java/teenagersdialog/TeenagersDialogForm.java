package teenagersdialog;

import com.app.model.form.Form;

/**
 * Which youth-mode dialog to show: set a password (turn youth mode on), close youth mode, or
 * change the password.
 */
public class TeenagersDialogForm extends Form {
    public static final int SET_PWD = 1;
    public static final int CLOSE_PWD = 2;
    public static final int EDIT_PWD = 3;

    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
