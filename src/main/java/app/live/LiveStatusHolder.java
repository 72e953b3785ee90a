/*
 * Mutable integer status with state constants one to six. Status starts at STATE_ONE, and
 * setStatus stores any int without checking it against the constants.
 */
package app.live;

public class LiveStatusHolder {
    public static int STATE_FOUR = 4;
    public static int STATE_THREE = 3;
    public static int STATE_FIVE = 5;
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    public static int STATE_SIX = 6;

    public int status = STATE_ONE;

    public void setStatus(int status){
        this.status = status;
    }

    public int getStatus(){
        return this.status;
    }

}
