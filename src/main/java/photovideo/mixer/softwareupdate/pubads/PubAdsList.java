package photovideo.mixer.softwareupdate.pubads;

import photovideo.mixer.softwareupdate.Model.AppList;

/**
 * One house ad: the advertised app's name, image URL and store link, as in AppList.
 */
public class PubAdsList extends AppList {
}
