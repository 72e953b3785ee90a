/*
 * Shows, when run, the packet held by the given RedPacketShowRunnable through its handler, without
 * checking activity usability again.
 */
package app.room;

public class RedPacketRetryRunnable implements Runnable {
    public final RedPacketShowRunnable showAndRetry;

    public RedPacketRetryRunnable(RedPacketShowRunnable showAndRetry) {
        this.showAndRetry = showAndRetry;
    }

    @Override
    public void run() {
        RedPacketShowRunnable runnable = showAndRetry;
        BaseRoomMessageHandler.presentRedPacket(runnable.handler, runnable.packet);
    }
}
