/*
 * Exposes a custom permission name as a constant nested under permission.
 */
package photovideo.mixer.softwareupdate;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "photovideo.mixer.softwareupdate.permission.C2D_MESSAGE";
        
    }
}
