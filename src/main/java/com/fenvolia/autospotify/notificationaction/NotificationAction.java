package com.fenvolia.autospotify.notificationaction;

/**
 * Actions that can appear as notification buttons; each constant holds the button that draws and
 * runs it.
 */
public enum NotificationAction {
    /**
     * Has no button; callers must check for null before using notificationActionButton.
     */
    None(null),
    Previous(new NotificationActionButtonPrevious()),
    SkipBack(new NotificationActionButtonSkipBack()),
    TogglePause(new NotificationActionButtonTogglePause()),
    SkipForward(new NotificationActionButtonSkipForward()),
    Next(new NotificationActionButtonNext()),
    Stop(new NotificationActionButtonStop()),
    Shuffle(new NotificationActionButtonShuffle()),
    Repeat(new NotificationActionButtonRepeat()),
    Command(new NotificationActionButtonCommand());

    public NotificationActionButton notificationActionButton;

    NotificationAction(NotificationActionButton notificationActionButton) {
        this.notificationActionButton = notificationActionButton;
    }

    /**
     * Kept on the enum constant, so one value is shared by every use of that constant: the
     * notification's buttons take their own slot's command instead. The setter returns this for
     * chaining.
     */
    private String autoAppsCommand;

    public String getAutoAppsCommand() {
        return autoAppsCommand;
    }

    public NotificationAction setAutoAppsCommand(String autoAppsCommand) {
        this.autoAppsCommand = autoAppsCommand;
        return this;
    }
}
