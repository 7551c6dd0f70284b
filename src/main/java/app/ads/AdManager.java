package app.ads;

public abstract class AdManager {
    /**
     * One shared settings object for all ad code, created when this class loads.
     */
    public static final PersonalAdsSettings config = new PersonalAdsSettings();

}
