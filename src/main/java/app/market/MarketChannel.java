package app.market;

/** The app store channel the app was published through. */
public interface MarketChannel {
}
