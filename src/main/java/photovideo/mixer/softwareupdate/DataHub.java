package photovideo.mixer.softwareupdate;

/**
 * Update-prompt values read by PromptHander. A status of 1 turns its prompt on; both stay 0 until
 * a caller sets them.
 */
public class DataHub {
    public static int FORCE_UPDATE_STATUS = 0;
    public static int NORMAL_UPDATE_STATUS = 0;
    public static String FORCE_UPDATE_VERSION;
    public static String NORMAL_UPDATE_VERSION;
    public static String FORCE_UPDATE_TEXT;
    public static String NORMAL_UPDATE_TEXT;
    public static String FORCE_UPDATE_LINK;
    public static String NORMAL_UPDATE_LINK;
}
