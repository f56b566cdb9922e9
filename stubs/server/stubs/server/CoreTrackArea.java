package stubs.server;

/**
 * The app's "time spent" records (/app/time, sent by delegate.ActionTrackerBuilder through
 * GlAppTimeDelegate): the API a screen showed (apiMethod, required), its parameters, where it was
 * opened from and the enter and exit times, each kept as a row of "app_times".
 */
public class CoreTrackArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.on("app/time", HomeArea.keep("app_times", "apiMethod", "apiParam", "apiFrom",
                "apiEnterTime", "apiExitTime", "apiExtra", "apiQuery"));
    }
}
