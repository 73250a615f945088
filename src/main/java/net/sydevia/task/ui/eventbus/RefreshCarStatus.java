package net.sydevia.task.ui.eventbus;

/**
 * Event carrying a car status command to upload.
 */
public class RefreshCarStatus {

    private String command;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
